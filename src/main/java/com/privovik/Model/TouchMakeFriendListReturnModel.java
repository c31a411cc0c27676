/*
 * Wraps the friend entries in a list that starts empty, not null.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class TouchMakeFriendListReturnModel {
	public List<TouchMakeFriendListModel> Items = new ArrayList<TouchMakeFriendListModel>();
}
