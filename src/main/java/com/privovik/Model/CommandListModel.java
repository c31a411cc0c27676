/*
 * Holds one command entry as five string fields, each defaulting to empty.
 */
package com.privovik.Model;

public class CommandListModel {
    public String Code = "";
    public String Name = "";
    public String CmdValue = "";
    public String SMSType = "";
    public String SMSContent = "";
}
