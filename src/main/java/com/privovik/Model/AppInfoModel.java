/*
 * Describes an app by an id, a system code and a version string. The fields are public and also
 * have getters and setters, and they stay null or 0 until they are set.
 */
package com.privovik.Model;

public class AppInfoModel {

    public String AppId;
    public int AppSystem;
    public String VersionNo;

    public String getAppId() {
        return AppId;
    }

    public int getAppSystem() {
        return AppSystem;
    }

    public String getVersionNo() {
        return VersionNo;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public void setAppSystem(int AppSystem) {
        this.AppSystem = AppSystem;
    }

    public void setVersionNo(String VersionNo) {
        this.VersionNo = VersionNo;
    }
}
