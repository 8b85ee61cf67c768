package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Store of a store product. It carries no fields the app reads; it only travels inside
 * AkProduct's parcel.
 */
public class AkStore implements Parcelable {

    public AkStore() {

    }

    @Override
    public String toString() {
        return "AkStore{}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected AkStore(Parcel in) {
    }

    public static final Parcelable.Creator<AkStore> CREATOR = new Parcelable.Creator<AkStore>() {
        @Override
        public AkStore createFromParcel(Parcel source) {
            return new AkStore(source);
        }

        @Override
        public AkStore[] newArray(int size) {
            return new AkStore[size];
        }
    };
}
