/*
 * Username, email and token, all empty strings until set.
 */
package com.privovik.Model;

public class FindPasswordModel {
    public String Username = "";
    public String Email = "";
    public String Token = "";
}
