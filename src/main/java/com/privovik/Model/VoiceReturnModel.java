/*
 * Wraps voice entries in a list that starts empty, not null.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class VoiceReturnModel {
	public List<VoiceModel> Items = new ArrayList<VoiceModel>();
}
