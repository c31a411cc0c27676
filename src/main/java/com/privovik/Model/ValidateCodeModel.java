/*
 * Request pairing a validation code with a device id and a token.
 */
package com.privovik.Model;

public class ValidateCodeModel {
	public String ValidateCode = "";
	public int DeviceId = -1;
	public String Token = "";
}
