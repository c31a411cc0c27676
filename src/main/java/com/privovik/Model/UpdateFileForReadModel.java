/*
 * Request naming a file by id along with a token; FileId starts at 0.
 */
package com.privovik.Model;

public class UpdateFileForReadModel {
	public String Token = "";
	public int FileId;
}
