/*
 * Paged query with id, type and data-code filters plus a token, starting at page 1 with 10 per
 * page and -1 ids.
 */
package com.privovik.Model;

public class ExceptionMessageListRequestModel {
    public int Id = -1;
    public int PageNo = 1;
    public int PageCount = 10;
    public int TypeID = -1;
    public String DataCode = "";
    public String Token = "";
}
