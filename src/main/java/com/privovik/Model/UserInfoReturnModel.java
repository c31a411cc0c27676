/*
 * Wrapper whose UserInfo starts as a default UserInfoModel, not null.
 */
package com.privovik.Model;

public class UserInfoReturnModel {
	public UserInfoModel UserInfo = new UserInfoModel();
}
