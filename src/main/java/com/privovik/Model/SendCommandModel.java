package com.privovik.Model;

/**
 * Device and user ids, device model, command code, params and token, with a toString that lists
 * all six.
 */
public class SendCommandModel
{
    /**
     * Ids default to -1 and every string to empty, so a command with nothing set still prints
     * without nulls.
     */
    public int DeviceId = -1;
    public int UserId = -1;
    public String DeviceModel = "";
    public String CmdCode = "";
    public String Params = "";
    public String Token = "";

    @Override
    public String toString() {
        // Strings are single-quoted and ints bare, for example DeviceId=-1, CmdCode=''.
        return "SendCommandModel{" +
                "DeviceId=" + DeviceId +
                ", UserId=" + UserId +
                ", DeviceModel='" + DeviceModel + '\'' +
                ", CmdCode='" + CmdCode + '\'' +
                ", Params='" + Params + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
