package com.privovik.Model;

/**
 * Holds one SavePushSettingModel, which is null until set.
 */
public class ReturnSavePushSettingModel {
    public SavePushSettingModel Item;
}
