/*
 * Pairs a Point with a description text and passes both through a Parcel, with the Point nested
 * via writeParcelable.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PointEntry implements Parcelable {

    public String desc;
    public Point point;

    @Override
    public String toString() {
        return "PointEntry{" +
                "point=" + point +
                ", desc='" + desc + '\'' +
                '}';
    }

    public PointEntry() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable records the concrete class name before the Point's own fields, so the
        // reader must call readParcelable with a loader that can find that class. A null point is
        // written as null and read back as null.
        parcel.writeParcelable(point, i);
        parcel.writeString(desc);
    }

    public static final Parcelable.Creator<PointEntry> CREATOR = new Parcelable.Creator<PointEntry>() {
        @Override
        public PointEntry createFromParcel(Parcel parcel) {
            return new PointEntry(parcel);
        }

        @Override
        public PointEntry[] newArray(int i) {
            return new PointEntry[i];
        }
    };

    PointEntry(Parcel parcel) {
        point = parcel.readParcelable(Point.class.getClassLoader());
        desc = parcel.readString();
    }
}
