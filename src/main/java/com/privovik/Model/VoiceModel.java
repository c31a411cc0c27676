/*
 * Voice message entry. IsRead, IsPlay and isCheck are Boolean wrappers that start false but can
 * still be set to null. Long and SourceType start as fixed non-empty Strings.
 */
package com.privovik.Model;

public class VoiceModel {
	/**
	 * 音频路径
	 */
	public String FileUrl = "";
	/**
	 * 语音id
	 */
	public int FileId = -1;
	/**
	 * 是否已听
	 */
	public Boolean IsRead = false;
	/**
	 * 创建时间
	 */
	public String Created = "";
	/**
	 * 音频长度
	 */
	public String Long = "15";
	/**
	 * 来源类型
	 */
	public String SourceType = "4";
	/**
	 * 时差
	 */
	public String VoiceTimeChange = "";
	/**
	 * 用户头像
	 */
	public String Avatar = "";
	/**
	 * 用户id
	 */
	public int UserId = -1;
	public String IdentityID = "";
	/**
	 * 是否正在播放
	 */
	public Boolean IsPlay = false;
	/**
	 * 是否展示被选
	 */
	public Boolean isCheck = false;
}
