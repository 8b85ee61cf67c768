/*
 * Holds one ordered product's data. It is filled from JSON, where unit_price and img_url map to
 * price and imageUrl, and is passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order, because a Parcel is read back by
 * position.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderProduct implements Parcelable {

    /**
     * Values for type; nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_VIRTUAL = 0;
    public static final int TYPE_REAL = 1;

    public String id;

    @JsonProperty("unit_price")
    public float price;

    public int amount;

    @JsonProperty("img_url")
    public String imageUrl;

    public String title;

    public int type;

    public String currency;

    @Override
    public String toString() {
        return "OrderProduct{" +
                "id='" + id + '\'' +
                ", price=" + price +
                ", amount=" + amount +
                ", imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", currency='" + currency + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is id, price, amount, type, then the three strings, so type comes before
        // imageUrl even though the fields are declared in a different order; the constructor below
        // reads in the same order.
        parcel.writeString(id);
        parcel.writeFloat(price);
        parcel.writeInt(amount);
        parcel.writeInt(type);
        parcel.writeString(imageUrl);
        parcel.writeString(title);
        parcel.writeString(currency);
    }

    public static final Parcelable.Creator<OrderProduct> CREATOR = new Creator<OrderProduct>() {
        @Override
        public OrderProduct createFromParcel(Parcel parcel) {
            return new OrderProduct(parcel);
        }

        @Override
        public OrderProduct[] newArray(int i) {
            return new OrderProduct[i];
        }
    };

    public OrderProduct() {
    }

    /**
     * Package-private and called by CREATOR; each read must mirror writeToParcel exactly, or later
     * fields get the wrong values.
     */
    OrderProduct(Parcel parcel) {
        id = parcel.readString();
        price = parcel.readFloat();
        amount = parcel.readInt();
        type = parcel.readInt();
        imageUrl = parcel.readString();
        title = parcel.readString();
        currency = parcel.readString();
    }
}
