/*
 * Describes one device in a list, with its position, status, battery, signal, contacts and
 * configuration. It implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the same 34 values in the same order, and
 * CREATOR rebuilds instances through that constructor. FenceConfig and HealthConfig are left out
 * of the parcel.
 */
package com.privovik.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceListModel implements Parcelable {

    public int Id = -1;
    public int UserGroupId = -1;
    public String SerialNumber = "";
    public String NickName = "";
    public String Name = "";
    public int Status = -1;
    public String Icon = "";
    public String Avatar = "";
    public String Latitude = "";
    public String Longitude = "";
    public String OLat = "";
    public String OLng = "";
    public String DeviceUtcTime = "";
    public String LastCommunication = "";
    public String Course = "";
    public String Type = "";
    public String TypeValue = "";
    /**
     * IsShared has no initializer, so a new object starts with it false, while IsMonitor starts
     * true.
     */
    public boolean IsShared ;
    public String Battery = "";
    public String Satellite = "";
    public int PositionType = -1;
    public int NewVoiceCount = 0;
    public String Signal = "";
    public String Functions = "";
    public String HomeFx = "";
    public String DeviceParams = "";
    public String Sim = "";
    public String MainPhone = "";
    public String SaleServiceName = "";
    public String SaleServiceInfo = "";
    public String SaleServicePhone = "";
    public boolean QuickListen = false;
    /**
     * Field initializers run before the body of the Parcel constructor, so a rebuilt object gets
     * new default instances here, and any values set on the sender's configs are not carried over.
     */
    public FenceConfigModel FenceConfig = new FenceConfigModel();
    public HealthConfigModel HealthConfig = new HealthConfigModel();
    public boolean IsMonitor = true;
    public String SosStatus = "0";


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeInt(this.UserGroupId);
        dest.writeString(this.SerialNumber);
        dest.writeString(this.NickName);
        dest.writeString(this.Name);
        dest.writeInt(this.Status);
        dest.writeString(this.Icon);
        dest.writeString(this.Avatar);
        dest.writeString(this.Latitude);
        dest.writeString(this.Longitude);
        dest.writeString(this.OLat);
        dest.writeString(this.OLng);
        dest.writeString(this.DeviceUtcTime);
        dest.writeString(this.LastCommunication);
        dest.writeString(this.Course);
        dest.writeString(this.Type);
        dest.writeString(this.TypeValue);
        // Each boolean is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.IsShared ? (byte) 1 : (byte) 0);
        dest.writeString(this.Battery);
        dest.writeString(this.Satellite);
        dest.writeInt(this.PositionType);
        dest.writeInt(this.NewVoiceCount);
        dest.writeString(this.Signal);
        dest.writeString(this.Functions);
        dest.writeString(this.HomeFx);
        dest.writeString(this.DeviceParams);
        dest.writeString(this.Sim);
        dest.writeString(this.MainPhone);
        dest.writeString(this.SaleServiceName);
        dest.writeString(this.SaleServiceInfo);
        dest.writeString(this.SaleServicePhone);
        dest.writeByte(this.QuickListen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsMonitor ? (byte) 1 : (byte) 0);
        dest.writeString(this.SosStatus);
    }

    public DeviceListModel() {
    }

    /**
     * Reads values back in the order writeToParcel wrote them. readString returns null when null
     * was written, so a string field can end up null here even though its initializer is an empty
     * string.
     */
    public DeviceListModel(Parcel in) {
        this.Id = in.readInt();
        this.UserGroupId = in.readInt();
        this.SerialNumber = in.readString();
        this.NickName = in.readString();
        this.Name = in.readString();
        this.Status = in.readInt();
        this.Icon = in.readString();
        this.Avatar = in.readString();
        this.Latitude = in.readString();
        this.Longitude = in.readString();
        this.OLat = in.readString();
        this.OLng = in.readString();
        this.DeviceUtcTime = in.readString();
        this.LastCommunication = in.readString();
        this.Course = in.readString();
        this.Type = in.readString();
        this.TypeValue = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        this.IsShared = in.readByte() != 0;
        this.Battery = in.readString();
        this.Satellite = in.readString();
        this.PositionType = in.readInt();
        this.NewVoiceCount = in.readInt();
        this.Signal = in.readString();
        this.Functions = in.readString();
        this.HomeFx = in.readString();
        this.DeviceParams = in.readString();
        this.Sim = in.readString();
        this.MainPhone = in.readString();
        this.SaleServiceName = in.readString();
        this.SaleServiceInfo = in.readString();
        this.SaleServicePhone = in.readString();
        this.QuickListen = in.readByte() != 0;
        this.IsMonitor = in.readByte() != 0;
        this.SosStatus = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this CREATOR; Android uses it to rebuild single DeviceListModel instances
     * and arrays of them from a Parcel.
     */
    public static final Creator<DeviceListModel> CREATOR = new Creator<DeviceListModel>() {
        @Override
        public DeviceListModel createFromParcel(Parcel source) {
            return new DeviceListModel(source);
        }

        @Override
        public DeviceListModel[] newArray(int size) {
            // The array comes back at the requested size with every slot null.
            return new DeviceListModel[size];
        }
    };
}
