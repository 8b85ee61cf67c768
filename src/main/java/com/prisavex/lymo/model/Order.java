/*
 * Carries one order between JSON and Android parcels. Jackson fills the fields, including the
 * private status through its annotation, and nested Address, AkShippingItem and OrderProduct
 * objects travel inside the same parcel. The currency string drives two derived views:
 * isPointMallItem tests it for "points", and getCurrencySymbol turns an ISO code into its display
 * symbol.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

/**
 * Order read by Jackson and passed between screens as a Parcelable. Points-mall orders are priced
 * in the currency "points".
 */
public class Order implements Parcelable {

    public String id;

    /**
     * 0 lucky draw created, 1 waiting for payment, 2 paid, 3 shipping, 4 complete, 5 canceled,
     * 6 verifying payment, 7 refund applied for, 8 refund processing, 9 refunded.
     */
    @JsonProperty("status")
    private int status;

    /**
     * Created non-null so the Parcel constructor can read into it, and so JSON without a products
     * key leaves an empty list rather than null.
     */
    public List<OrderProduct> products = new ArrayList<>();

    /**
     * Written with writeParcelable, so a null address is recorded as null and read back as null.
     */
    public Address address;

    public AkShippingItem shipping;

    /**
     * Parcelled as epoch milliseconds, with -1 standing in for null.
     */
    @JsonProperty("created_at")
    public Date createdAt;

    @JsonProperty("tracking_number")
    public String trackingNumber;

    public String comment;

    @JsonProperty("shipping_price")
    public float shippingPrice;

    @JsonProperty("total_price")
    public float totalPrice;

    @JsonProperty("transaction_fee")
    public float transactionFee;

    /**
     * Either an ISO 4217 code or "points" for points-mall orders.
     */
    public String currency;

    public Order() {
    }

    /**
     * Public getter for the private field; the field's annotation keeps Jackson's JSON key as
     * "status".
     */
    public int getStatus() {
        return status;
    }

    @JsonIgnore
    public boolean isPointMallItem() {
        // Calling equalsIgnoreCase on the literal makes a null currency give false, and "POINTS"
        // also counts.
        return "points".equalsIgnoreCase(currency);
    }

    @JsonIgnore
    public String getCurrencySymbol() {
        // Falls back to the raw currency code when it is not an ISO 4217 code, e.g. "points".
        try {
            // Uses the default locale, so "USD" may show as "$" or "US$"; a null currency makes
            // getInstance throw, which is caught below.
            return Currency.getInstance(currency).getSymbol();
        } catch (Exception ignore) {
        }
        // Reached for "points", any other non-ISO code, or null, which is then returned as null.
        return currency;
    }

    @Override
    public String toString() {
        return "Order{" +
                "id='" + id + '\'' +
                ", status=" + status +
                ", products=" + products +
                ", address=" + address +
                ", shipping=" + shipping +
                ", createdAt=" + createdAt +
                ", trackingNumber='" + trackingNumber + '\'' +
                ", comment='" + comment + '\'' +
                ", shippingPrice=" + shippingPrice +
                ", totalPrice=" + totalPrice +
                ", transactionFee=" + transactionFee +
                ", currency='" + currency + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the `Parcel` constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.status);
        // Writes the count and then each product; readTypedList in the constructor expects exactly
        // this layout.
        dest.writeTypedList(products);
        // writeParcelable also writes the class name, which readParcelable needs to find the
        // matching CREATOR.
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.shipping, flags);
        // -1 marks a null date.
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1L);
        dest.writeString(this.trackingNumber);
        dest.writeString(this.comment);
        dest.writeFloat(this.shippingPrice);
        dest.writeFloat(this.totalPrice);
        dest.writeFloat(this.transactionFee);
        dest.writeString(this.currency);
    }

    protected Order(Parcel in) {
        this.id = in.readString();
        this.status = in.readInt();
        // Fills the list the field initializer created, since field initializers run before this
        // constructor body.
        in.readTypedList(products, OrderProduct.CREATOR);
        // The class loader is needed to resolve the class name written by writeParcelable.
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.shipping = in.readParcelable(AkShippingItem.class.getClassLoader());
        long tmpCreatedAt = in.readLong();
        // Reverses the -1 marker: for example -1 gives null, and 1500000000000 gives that instant
        // as a Date.
        this.createdAt = tmpCreatedAt == -1L ? null : new Date(tmpCreatedAt);
        this.trackingNumber = in.readString();
        this.comment = in.readString();
        this.shippingPrice = in.readFloat();
        this.totalPrice = in.readFloat();
        this.transactionFee = in.readFloat();
        this.currency = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild an Order, including orders nested in
     * lists and intents.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
