/*
 * Fence alarm settings: no period, an empty alarm type, maximum 1, and switching needed.
 */
package com.privovik.Model;

public class FenceConfigModel {
    public boolean Period = false;
    public String AlarmType = "";
    public int Maximum = 1;
    public boolean IsNeedSwitch = true;
}
