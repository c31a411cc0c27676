/*
 * Single friend entry carrying one IMEI, empty by default.
 */
package com.privovik.Model;

public class TouchMakeFriendListModel {
	/**
	 * 好友IMEI
	 */
	public String IMEI = "";
}
