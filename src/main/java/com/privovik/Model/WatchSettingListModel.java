/*
 * Serializable named setting entry with a fixed serialVersionUID.
 */
package com.privovik.Model;

import java.io.Serializable;

public class WatchSettingListModel implements Serializable {
	private static final long serialVersionUID = 400025804280633190L;
	/**
	 * 名称
	 */
	public String name = "";
}
