/*
 * Carries a password change request: login type, id, old and new password, and a token. Defaults
 * are -1 and empty strings, and toString prints every field, both passwords included.
 */
package com.privovik.Model;

public class ChangePasswordRequestModel {

    public int LoginType = -1;
    public int Id = -1;
    public String OldPass = "";
    public String NewPass = "";
    public String Token = "" ;

    @Override
    public String toString() {
        return "ChangePasswordRequestModel{" +
                "LoginType=" + LoginType +
                ", Id=" + Id +
                ", OldPass='" + OldPass + '\'' +
                ", NewPass='" + NewPass + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
