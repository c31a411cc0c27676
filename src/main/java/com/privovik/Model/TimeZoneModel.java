/*
 * Time zone entry whose two Strings start as null, not empty.
 */
package com.privovik.Model;

public class TimeZoneModel {
	/**
	 * 时区名称
	 */
	public String TimeZoneName;
	/**
	 * 偏移量
	 */
	public String OffsetTime;
}
