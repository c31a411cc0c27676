/*
 * Friend-add request: each new instance fills Language from AppUtils and sets AppId to a fixed
 * string.
 */
package com.privovik.Model;

import app.util.AppUtils;

public class TouchMakeFriendListRequestModel {
	/**
	 * 添加人的设备id
	 */
	public int DeviceId = -1;
	/**
	 * 好友IMEI
	 */
	public String FriendImei = "";
	/**
	 * 登录用户的Token
	 */
	public String Token = "";
	/**
	 * 语言
	 */
	public String Language = new AppUtils().getLanguage();
	/**
	 * 渠道AppId
	 */
	public String AppId = "45";
}
