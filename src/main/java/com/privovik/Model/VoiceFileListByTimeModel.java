/*
 * Voice list query by user, relation, device and group; the ids start at -1.
 */
package com.privovik.Model;

public class VoiceFileListByTimeModel {
	public int UserId = -1;
	public String RelationName = "";
	public int DeviceId = -1;
	public int GroupId = -1;
	public String Token = "";
	public String info = "";
}
