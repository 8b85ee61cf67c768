/*
 * Represents one variant as three strings that Jackson fills from JSON; writeToParcel and the
 * protected constructor handle id, color and size in the same order.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One buyable variant of a store product. `id` is a numeric string.
 */
public class Sku implements Parcelable {

    /**
     * Kept as a string and sent unchanged as the sku_id parameter when an order is created.
     */
    public String id;

    public String color;

    public String size;

    public Sku() {

    }

    @Override
    public String toString() {
        return "Sku{" +
                "id='" + id + '\'' +
                ", color='" + color + '\'' +
                ", size='" + size + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: id, color, size.
        dest.writeString(this.id);
        dest.writeString(this.color);
        dest.writeString(this.size);
    }

    protected Sku(Parcel in) {
        this.id = in.readString();
        this.color = in.readString();
        this.size = in.readString();
    }

    public static final Parcelable.Creator<Sku> CREATOR = new Parcelable.Creator<Sku>() {
        @Override
        public Sku createFromParcel(Parcel source) {
            return new Sku(source);
        }

        @Override
        public Sku[] newArray(int size) {
            return new Sku[size];
        }
    };
}
