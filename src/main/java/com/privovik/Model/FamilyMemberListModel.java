/*
 * Name and number pair for one family member, both empty by default.
 */
package com.privovik.Model;

public class FamilyMemberListModel
{
    public String Name = "";
    public String Number = "";
}
