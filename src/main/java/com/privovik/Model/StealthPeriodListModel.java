/*
 * Holds one period entry as Strings; every field starts empty except Switch, which starts as "1".
 */
package com.privovik.Model;

public class StealthPeriodListModel {
	/**
	 * 开始时间
	 */
	public String StarTime = "";
	/**
	 * 结束时间
	 */
	public String EndTime = "";
	/**
	 * 重复周
	 */
	public String Week = "";
	/**
	 * 禁用开启
	 */
	public String Switch = "1";
	/**
	 * 上传间隔
	 */
	public String Interval = "";
}
