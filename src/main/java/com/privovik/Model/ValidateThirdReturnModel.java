/*
 * Wrapper whose ThirdParty starts as a default ValidateThirdModel instance.
 */
package com.privovik.Model;

public class ValidateThirdReturnModel {
	public ValidateThirdModel ThirdParty = new ValidateThirdModel();
}
