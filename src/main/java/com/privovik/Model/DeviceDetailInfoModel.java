/*
 * Holds detailed information on one device: identity, name, expiry, vehicle number, model, SIM,
 * speed limit, contact, group and icon. Most string fields start empty, groupid starts at -1 and
 * iconid at 1, while deviceID and deviceSpeedLimit start at 0. Only the device fields have getters
 * and setters; deviceSpeedLimit, groupid, groupname, icon and iconid have no accessors and are
 * read or written directly.
 */
package com.privovik.Model;

/**
 * 设备详细信息
 */

public class DeviceDetailInfoModel {
    public int deviceID;
    public String deviceName = "";
    public String deviceImei = "";
    public String deviceExpireDate = "";
    public String deviceCarNo = "";
    public String deviceModel = "";
    public String deviceSIM = "";
    /**
     * deviceSpeedLimit has no initializer, so a new object holds 0, and nothing here tells an
     * unset limit apart from a real limit of 0.
     */
    public int deviceSpeedLimit;
    public String deviceContact = "";
    public String deviceContactPhone = "";
    public int groupid = -1;
    public String groupname = "";
    public String icon = "";
    /**
     * iconid defaults to 1 rather than -1 like groupid, so a new object already carries icon id 1.
     */
    public int iconid = 1;

    public String getDeviceCarNo() {
        return deviceCarNo;
    }

    public String getDeviceContact() {
        return deviceContact;
    }

    public String getDeviceContactPhone() {
        return deviceContactPhone;
    }

    public String getDeviceExpireDate() {
        return deviceExpireDate;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSIM() {
        return deviceSIM;
    }

    public void setDeviceCarNo(String deviceCarNo) {
        this.deviceCarNo = deviceCarNo;
    }

    public void setDeviceContact(String deviceContact) {
        this.deviceContact = deviceContact;
    }

    public void setDeviceContactPhone(String deviceContactPhone) {
        this.deviceContactPhone = deviceContactPhone;
    }

    public void setDeviceExpireDate(String deviceExpireDate) {
        this.deviceExpireDate = deviceExpireDate;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSIM(String deviceSIM) {
        this.deviceSIM = deviceSIM;
    }

}
