/*
 * Serializable message entry whose fixed serialVersionUID keeps stored forms readable across
 * compatible edits; Status starts at 0.
 */
package com.privovik.Model;

import java.io.Serializable;

public class SystemMessageListModel implements Serializable {
	private static final long serialVersionUID = 400025804280633190L;
	/**
	 * 头像地址
	 */
	public String HeadURL = "";
	/**
	 * 发起方名称
	 */
	public String RequestName = "";
	/**
	 * 被关注方名称
	 */
	public String AttentionName = "";
	public int Status = 0;
}
