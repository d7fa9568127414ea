// Stand-in for HMS Scan Kit: the scanned text.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {
    public String originalValue;

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel out, int flags) { out.writeString(originalValue); }
}
