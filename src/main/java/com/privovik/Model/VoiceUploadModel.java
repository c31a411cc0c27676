/*
 * Voice upload request: every text field starts empty and UserId starts at -1.
 */
package com.privovik.Model;

public class VoiceUploadModel {
	public int UserId = -1;
	public String Command = "";
	public String SerialNumber = "";
	public String Long = "";
	public String VoiceTime = "";
	public String IdentityID = "";
	public String Token = "";
}
