package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a daily check-in: the points awarded and a message to show.
 */
public class CheckIn implements Parcelable {

    public Point point;

    public String desc;

    public CheckIn() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(point, i);
        parcel.writeString(desc);
    }

    public static final Parcelable.Creator<CheckIn> CREATOR = new Parcelable.Creator<CheckIn>() {
        @Override
        public CheckIn createFromParcel(Parcel parcel) {
            return new CheckIn(parcel);
        }

        @Override
        public CheckIn[] newArray(int i) {
            return new CheckIn[i];
        }
    };

    CheckIn(Parcel parcel) {
        // Same order as writeToParcel: point first, then desc.
        point = parcel.readParcelable(Point.class.getClassLoader());
        desc = parcel.readString();
    }
}
