package com.privovik.Model;

import app.util.AppUtils;

/**
 * AppId is fixed at "45", and Language is read from AppUtils for each new instance.
 */
public class ValidateThirdModel {
	/**
	 * 第三方 各种ID
	 */
	public String ThirdID = "";
	/**
	 * 第三方 各种ID 类型
	 */
	public int ThirdType = -1;
	/**
	 * 第三方 用户名
	 */
	public String ThirdName = "";
	/**
	 * 第三方 头像
	 */
	public String ThirdImg = "";
	/**
	 * 用户id
	 */
	public int UserID = -1;
	public String LoginName = "";
	/**
	 * 渠道AppId  固定45
	 */
	public String AppId = "45";
	/**
	 * 语言
	 */
	public String Language = new AppUtils().getLanguage();
	/**
	 * 密码
	 */
	public String Password = "";
}
