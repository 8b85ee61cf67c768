/*
 * One shipping option, made of a country, a delivery range in days and a price, read from JSON and
 * carried as a Parcelable. The parcel order is id, country, min days, max days, price.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AkShippingItem implements Parcelable {
    public String id;

    public String country;

    /**
     * minDays and maxDays come from min_days and max_days; nothing here checks that min is at most
     * max.
     */
    @JsonProperty("min_days")
    public int minDays;

    @JsonProperty("max_days")
    public int maxDays;

    public float price;

    public AkShippingItem() {

    }

    @Override
    public String toString() {
        return "AkShippingItem{" +
                "id='" + id + '\'' +
                ", country='" + country + '\'' +
                ", minDays=" + minDays +
                ", maxDays=" + maxDays +
                ", price=" + price +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.country);
        dest.writeInt(this.minDays);
        dest.writeInt(this.maxDays);
        dest.writeFloat(this.price);
    }

    /**
     * Reads back in writeToParcel's order; changing one order without the other shifts every later
     * field.
     */
    protected AkShippingItem(Parcel in) {
        this.id = in.readString();
        this.country = in.readString();
        this.minDays = in.readInt();
        this.maxDays = in.readInt();
        this.price = in.readFloat();
    }

    public static final Parcelable.Creator<AkShippingItem> CREATOR = new Parcelable.Creator<AkShippingItem>() {
        @Override
        public AkShippingItem createFromParcel(Parcel source) {
            return new AkShippingItem(source);
        }

        @Override
        public AkShippingItem[] newArray(int size) {
            return new AkShippingItem[size];
        }
    };
}
