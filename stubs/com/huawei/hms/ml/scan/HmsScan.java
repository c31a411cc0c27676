// Stand-in for the HMS scan kit's HmsScan (not served by any registry): a scanned code, Parcelable, holding its original text.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan extends HmsScanBase implements Parcelable {
    private final String mOriginalValue;

    public HmsScan(String originalValue) { mOriginalValue = originalValue; }

    public String getOriginalValue() { return mOriginalValue; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(mOriginalValue); }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) { return new HmsScan(in.readString()); }

        @Override
        public HmsScan[] newArray(int size) { return new HmsScan[size]; }
    };
}
