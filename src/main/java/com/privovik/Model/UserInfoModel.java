/*
 * User profile record: UserId, DeviceCount and ThirdType start at -1, and every text field starts
 * empty.
 */
package com.privovik.Model;

public class UserInfoModel {
	public int UserId = -1;
	public String Username = "";
	public String LoginName = "";
	public String Timezone = "";
	public String Avatar = "";
	public String Email = "";
    public String CellPhone = "";
	public String Token = "";
	public String CodeUrl = "";
	public int DeviceCount = -1;
	/**
	 * 第三方 各种ID
	 */
	public String ThirdID = "";
	/**
	 * 第三方 各种ID 类型
	 */
	public int ThirdType = -1;

	/**
	 * Lists every field in declaration order, quoting Strings but not ints. A fresh instance
	 * prints UserInfoModel{UserId=-1, Username='', …, ThirdType=-1}. Token is printed in full.
	 */
	@Override
	public String toString() {
		return "UserInfoModel{" +
				"UserId=" + UserId +
				", Username='" + Username + '\'' +
				", LoginName='" + LoginName + '\'' +
				", Timezone='" + Timezone + '\'' +
				", Avatar='" + Avatar + '\'' +
				", Email='" + Email + '\'' +
				", CellPhone='" + CellPhone + '\'' +
				", Token='" + Token + '\'' +
				", CodeUrl='" + CodeUrl + '\'' +
				", DeviceCount=" + DeviceCount +
				", ThirdID='" + ThirdID + '\'' +
				", ThirdType=" + ThirdType +
				'}';
	}
}
