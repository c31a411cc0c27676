/*
 * Holds a request's begin time, end time and IMEI as Strings, which stay null until their setters
 * are called.
 */
package com.privovik.Model;

public class SleepRequestModel {
	private String BeginTime;
	private String EndTime;
	private String IMEI;

	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
}
