/*
 * Holds one points-mall entry from JSON, mapping created_at, start_time and end_time to Dates and
 * item_url to itemUrl, and passes it through a Parcel. The Parcel layout is id, type, itemUrl, the
 * nested product, then the start, end and created times as epoch milliseconds, with -1 for a null
 * Date. The Parcel constructor must read in exactly this order, since values are matched by
 * position.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class PointsMallItem implements Parcelable {

    /**
     * Values for type; the class stores whatever int it is given.
     */
    public static final int TYPE_REDEEM = 1;
    public static final int TYPE_LUCKY_DRAW = 2;

    public String id;

    public int type;

    public AkProduct product;

    @JsonProperty("created_at")
    public Date createdAt;

    @JsonProperty("start_time")
    public Date startTime;

    @JsonProperty("end_time")
    public Date endTime;

    @JsonProperty("item_url")
    public String itemUrl;

    @Override
    public String toString() {
        return "ActivityItem{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", createdAt=" + createdAt +
                ", itemUrl='" + itemUrl + '\'' +
                ", product=" + product +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeInt(type);
        parcel.writeString(itemUrl);
        // The product is written with its class name, so the reader passes AkProduct's class
        // loader to readParcelable.
        parcel.writeParcelable(product, i);
        parcel.writeLong(startTime != null ? startTime.getTime() : -1L);
        parcel.writeLong(endTime != null ? endTime.getTime() : -1L);
        parcel.writeLong(createdAt != null ? createdAt.getTime() : -1L);
    }

    public static final Parcelable.Creator<PointsMallItem> CREATOR = new Parcelable.Creator<PointsMallItem>() {
        @Override
        public PointsMallItem createFromParcel(Parcel parcel) {
            return new PointsMallItem(parcel);
        }

        @Override
        public PointsMallItem[] newArray(int i) {
            return new PointsMallItem[i];
        }
    };

    PointsMallItem(Parcel in) {
        id = in.readString();
        type = in.readInt();
        itemUrl = in.readString();
        product = in.readParcelable(AkProduct.class.getClassLoader());
        // One local is reused for all three times. Each readLong must follow the write order of
        // start, end, then created, or the dates are silently swapped.
        long timeMillis = in.readLong();
        startTime = timeMillis == -1L ? null : new Date(timeMillis);
        timeMillis = in.readLong();
        endTime = timeMillis == -1L ? null : new Date(timeMillis);
        timeMillis = in.readLong();
        createdAt = timeMillis == -1L ? null : new Date(timeMillis);
    }

    public PointsMallItem() {}
}
