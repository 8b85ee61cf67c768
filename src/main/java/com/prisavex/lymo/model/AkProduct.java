/*
 * Holds one AkProduct item read from JSON and passed between components as a Parcelable. It
 * carries its SKUs, its shipping options and its store. Writing to and reading from a parcel use
 * the same field order.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AkProduct implements Parcelable {
    /**
     * Values for the type field.
     */
    public static final int TYPE_VIRTUAL = 0;

    public static final int TYPE_REAL = 1;

    public String id;

    @JsonProperty("img_url")
    public String imgUrl;

    public float msrp;

    public float price;

    public int quantity;

    public String currency;

    public String title;

    public int type;

    public AkStore store;

    public List<Sku> skus = new ArrayList<>();

    public List<AkShippingItem> shippings = new ArrayList<>();

    public AkProduct() {

    }

    /**
     * Returns the currency's symbol. If Currency.getInstance throws, for example on a null or
     * unrecognised code, it returns the raw currency string instead.
     */
    @JsonIgnore
    public String getCurrencySymbol() {
        try {
            return Currency.getInstance(currency).getSymbol();
        } catch (Exception ignore) {
        }
        return currency;
    }

    /**
     * A discount exists only when msrp is above price; equal values count as no discount.
     */
    public boolean hasDiscount() {
        return msrp > price;
    }

    @Override
    public String toString() {
        return "AkProduct{" +
                "id='" + id + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", msrp=" + msrp +
                ", price=" + price +
                ", quantity=" + quantity +
                ", currency='" + currency + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", store=" + store +
                ", skus=" + skus +
                ", shippings=" + shippings +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor. store travels through writeParcelable, and each
     * list travels through its own element type's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
        dest.writeFloat(this.msrp);
        dest.writeFloat(this.price);
        dest.writeInt(this.quantity);
        dest.writeString(this.currency);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeParcelable(this.store, flags);
        dest.writeTypedList(skus);
        dest.writeTypedList(shippings);
    }

    /**
     * skus and shippings are already empty lists from their initializers, so readTypedList fills
     * them in place.
     */
    protected AkProduct(Parcel in) {
        this.id = in.readString();
        this.imgUrl = in.readString();
        this.msrp = in.readFloat();
        this.price = in.readFloat();
        this.quantity = in.readInt();
        this.currency = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.store = in.readParcelable(AkStore.class.getClassLoader());
        in.readTypedList(skus, Sku.CREATOR);
        in.readTypedList(shippings, AkShippingItem.CREATOR);
    }

    public static final Parcelable.Creator<AkProduct> CREATOR = new Parcelable.Creator<AkProduct>() {
        @Override
        public AkProduct createFromParcel(Parcel source) {
            return new AkProduct(source);
        }

        @Override
        public AkProduct[] newArray(int size) {
            return new AkProduct[size];
        }
    };
}
