package com.privovik.Model;

/**
 * Holds one UserInfoModel, which is null until set.
 */
public class RegisterUserModel
{
    public UserInfoModel User;
}
