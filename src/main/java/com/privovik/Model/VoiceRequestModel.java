/*
 * Paged voice query whose paging ints start at -1 until set.
 */
package com.privovik.Model;

public class VoiceRequestModel {
	public int pageCount = -1;
	public int pageNo = -1;
	public int UserId = -1;
	public String Imei = "";
	public String Token = "";
}
