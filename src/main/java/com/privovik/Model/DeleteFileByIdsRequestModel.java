/*
 * Carries file ids and a token, and Language is set from AppUtils on construction; FileIds and
 * Token stay null until they are assigned.
 */
package com.privovik.Model;

import app.util.AppUtils;

public class DeleteFileByIdsRequestModel {

    public String FileIds;
    public String Language ;
    public String Token;
    public DeleteFileByIdsRequestModel() {
        this.Language=new AppUtils().getLanguage();
    }

}
