/*
 * Holds one device's tracking snapshot: id and name, position, speed and course, stop and status
 * flags, battery, icon, distance and timestamps. Each value is a public field that its getter and
 * setter read and write directly, so both ways of access share the same state. Most measured
 * values, such as position, speed and battery, are kept as Strings.
 */
package com.privovik.Model;

public class TrackingModel {
	/**
	 * -1 marks the id as not yet set, and the other int fields use the same sentinel.
	 */
	public int DeviceId = -1;
	public String DeviceName = "";
	/**
	 * Unlike the other Strings, latitude and longitude start with fixed coordinates, so a fresh
	 * instance already holds a parseable position instead of empty text.
	 */
	public String Latitude = "39.896570";
	public String Longitude = "116.407727";
	/**
	 * OLat and OLng are kept apart from Latitude and Longitude and start empty.
	 */
	public String OLat = "";
	public String OLng = "";
	public String ShowSpeed = "";
	public String Speed = "";
	public String Course = "";
	/**
	 * IsStop and Status start at -1, so an unset value can't be mistaken for 0.
	 */
	public int IsStop = -1;
	public String Acc = "";
	public int Status = -1;
	public String DeviceUtcDate = "";
	public String LastCommunication = "";
	public int ShowDataType = -1;
	public int DataType = -1;
	public int ShowBattery = -1;
	public String Battery = "";
	public String Icon = "";
	public String Distance = "";

	/**
	 * The accessors below do no checks or conversion; a setter given null replaces the
	 * empty-string default with null.
	 */
	public String getAcc() {
		return Acc;
	}

	public String getBattery() {
		return Battery;
	}

	public String getCourse() {
		return Course;
	}

	public int getDataType() {
		return DataType;
	}

	public int getDeviceId() {
		return DeviceId;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public String getDeviceUtcDate() {
		return DeviceUtcDate;
	}

	public String getDistance() {
		return Distance;
	}

	public String getIcon() {
		return Icon;
	}

	public int getIsStop() {
		return IsStop;
	}

	public String getLastCommunication() {
		return LastCommunication;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getOLat() {
		return OLat;
	}

	public String getOLng() {
		return OLng;
	}

	public int getShowBattery() {
		return ShowBattery;
	}

	public int getShowDataType() {
		return ShowDataType;
	}

	public String getShowSpeed() {
		return ShowSpeed;
	}

	public String getSpeed() {
		return Speed;
	}

	public int getStatus() {
		return Status;
	}

	public void setAcc(String acc) {
		Acc = acc;
	}

	public void setBattery(String battery) {
		Battery = battery;
	}

	public void setCourse(String course) {
		Course = course;
	}

	public void setDataType(int dataType) {
		DataType = dataType;
	}

	public void setDeviceId(int deviceId) {
		DeviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public void setDeviceUtcDate(String deviceUtcDate) {
		DeviceUtcDate = deviceUtcDate;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public void setIsStop(int isStop) {
		IsStop = isStop;
	}

	public void setLastCommunication(String lastCommunication) {
		LastCommunication = lastCommunication;
	}

	/**
	 * setLatitude and setLongitude overwrite the fixed default coordinates; an empty argument
	 * leaves no position behind.
	 */
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public void setOLat(String oLat) {
		OLat = oLat;
	}

	public void setOLng(String oLng) {
		OLng = oLng;
	}

	public void setShowBattery(int showBattery) {
		ShowBattery = showBattery;
	}

	public void setShowDataType(int showDataType) {
		ShowDataType = showDataType;
	}

	public void setShowSpeed(String showSpeed) {
		ShowSpeed = showSpeed;
	}

	public void setSpeed(String speed) {
		Speed = speed;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
