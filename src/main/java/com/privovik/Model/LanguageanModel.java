package com.privovik.Model;

/**
 * A language's display name paired with its value string.
 */
public class LanguageanModel {
    public String LanguageName;
    public String Value;
}
