/*
 * Carries file ids and a token, and the constructor fills Language from AppUtils.
 */
package com.privovik.Model;

import app.util.AppUtils;

public class DeleteFileByIdsModel {

    public String FileIds;
    public String Language ;
    public String Token;
    public DeleteFileByIdsModel() {
        this.Language=new AppUtils().getLanguage();
    }
}
