package com.privovik.Model;

/**
 * Token and language with a toString; both strings are null until set.
 */
public class LanguageanRequestModel {
    public String Token;
    public String Language;

    @Override
    public String toString() {
        // Unset fields print as 'null' inside the quotes, for example Token='null'.
        return "LanguageanRequestModel{" +
                "Token='" + Token + '\'' +
                ", Language='" + Language + '\'' +
                '}';
    }
}
