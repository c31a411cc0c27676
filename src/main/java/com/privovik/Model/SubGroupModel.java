/*
 * Sub-group record: ids start at -1 and text fields start empty.
 */
package com.privovik.Model;

public class SubGroupModel {
	public int SubGroupId = -1;
	public String GroupName = "";
	public String Icon = "";
	public int UserId = -1;
}
