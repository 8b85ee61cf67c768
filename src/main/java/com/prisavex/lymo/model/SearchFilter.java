/*
 * Holds two boolean flags, color and size, and passes them through a Parcel as one byte each,
 * since writeToParcel stores each boolean as a byte.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchFilter implements Parcelable {

    public boolean color;

    public boolean size;

    @Override
    public String toString() {
        return "SearchFilter{" +
                "color=" + color +
                ", size=" + size +
                '}';
    }

    public SearchFilter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(this.color ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.size ? (byte) 1 : (byte) 0);
    }

    public static final Creator<SearchFilter> CREATOR = new Creator<SearchFilter>() {
        public SearchFilter createFromParcel(Parcel parcel) {
            return new SearchFilter(parcel);
        }

        public SearchFilter[] newArray(int i) {
            return new SearchFilter[i];
        }
    };

    protected SearchFilter(Parcel parcel) {
        // Any nonzero byte reads as true, matching the 1 or 0 written above; the reads follow the
        // write order of color, then size.
        color = parcel.readByte() != 0;
        size = parcel.readByte() != 0;
    }
}
