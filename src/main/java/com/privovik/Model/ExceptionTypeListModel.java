/*
 * One exception-type entry with user id, texts, an on/off flag and a token.
 */
package com.privovik.Model;

public class ExceptionTypeListModel {
    public int UserId = -1;
    public String Exception = "";
    public String DataCode = "";
    public String SortOrder = "";
    public Boolean IsON = false;
    public String Token = "";
}
