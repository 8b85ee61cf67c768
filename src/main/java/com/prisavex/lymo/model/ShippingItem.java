/*
 * Holds one tracking log entry, with location and context text plus a time, and passes it through
 * a Parcel. @JsonIgnore keeps time out of JSON reading, so only code or the Parcel constructor
 * sets it, and it stays null after parsing.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

public class ShippingItem implements Parcelable {

    public String location;

    public String context;

    @JsonIgnore
    public Date time;

    @Override
    public String toString() {
        return "ShippingItem{" +
                "location='" + location + '\'' +
                ", context='" + context + '\'' +
                ", time=" + time +
                '}';
    }

    public ShippingItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(location);
        parcel.writeString(context);
        // The time is written as epoch milliseconds with -1 for null. The constructor reads
        // location, context, then this long, in the same order as here.
        parcel.writeLong(time != null ? time.getTime() : -1L);
    }

    public static final Parcelable.Creator<ShippingItem> CREATOR = new Parcelable.Creator<ShippingItem>() {
        @Override
        public ShippingItem createFromParcel(Parcel parcel) {
            return new ShippingItem(parcel);
        }

        @Override
        public ShippingItem[] newArray(int i) {
            return new ShippingItem[i];
        }
    };

    ShippingItem(Parcel parcel) {
        location = parcel.readString();
        context = parcel.readString();
        long milliSeconds = parcel.readLong();
        time = milliSeconds == -1 ? null : new Date(milliSeconds);
    }
}
