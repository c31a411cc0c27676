/*
 * Request naming one voice file by id, along with a token.
 */
package com.privovik.Model;

public class VoiceFilesModel {
	public String Token = "";
	public int FileId = -1;
}
