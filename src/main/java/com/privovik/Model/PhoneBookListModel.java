package com.privovik.Model;

/**
 * Contact name, number, head image, relationship and SOS mark, all empty by default.
 */
public class PhoneBookListModel
{
    public String Name = "";
    public String Number = "";
    public String HeadImage = "";
    public String relationship = "";
    public String sosMark = "";
}
