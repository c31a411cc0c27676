/*
 * Request to rename a relation for a user and a device.
 */
package com.privovik.Model;

public class UpdateRelationNameModel {
	public String RelationName = "";
	public int UserId = -1;
	public int DeviceId = -1;
	public String Token = "";
}
