/*
 * Requests one page of exception records. Id, UserID and TypeID default to -1, DataCode to empty,
 * PageNo to 1 and PageCount to 10, and Language is read from AppUtils when an instance is
 * constructed. toString prints every field, Token included.
 */
package com.privovik.Model;

import app.util.AppUtils;

public class ExcdeptionListWhitoutCodeRequestModel {
    public int Id=-1;
    public int UserID=-1;
    public int PageNo=1;
    public int PageCount=10;
    public int TypeID=-1;
    public String DataCode="";
    public String Language= new AppUtils().getLanguage();
    public String Token = "";

    @Override
    public String toString() {
        return "ExcdeptionListWhitoutCodeRequestModel{" +
                "Id=" + Id +
                ", UserID=" + UserID +
                ", PageNo=" + PageNo +
                ", PageCount=" + PageCount +
                ", TypeID=" + TypeID +
                ", DataCode='" + DataCode + '\'' +
                ", Language='" + Language + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
