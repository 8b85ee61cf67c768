package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class ProductPrice implements Parcelable {

    public Date time;

    public float price;

    public String currency;

    public ProductPrice() {}

    /**
     * Jackson binds price through this setter, which rounds to two decimals half-up. For example,
     * 2.456 becomes 2.46, still stored as the nearest float. The Parcel constructor assigns price
     * directly, so that path skips rounding.
     */
    @JsonSetter
    public void setPrice(float price) {
        this.price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @JsonGetter
    public float getPrice() {
        return price;
    }

    /**
     * time must be non-null. This uses the default time zone and clears Calendar.HOUR_OF_DAY, MINUTE,
     * SECOND and MILLISECOND. HOUR_OF_DAY is the 24-hour field, so the result is the start of the day.
     */
    @JsonIgnore
    public long getTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @JsonIgnore
    public long getTimeStamp() {
        // Whole days since the epoch in UTC, the unit of PriceTrendView's keys, so every time of
        // one day gives the same number. For example, 129,600,000 ms (1.5 days) gives 1.
        return time.getTime() / (24 * 60 * 60 * 1000);
    }

    @Override
    public String toString() {
        return "PriceHistory{" +
                "time=" + time +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null time is written as -1, and the reader maps -1 back to null.
        parcel.writeLong(time != null ? time.getTime() : -1);
        parcel.writeFloat(price);
        parcel.writeString(currency);
    }

    public static final Parcelable.Creator<ProductPrice> CREATOR = new Parcelable.Creator<ProductPrice>() {
        @Override
        public ProductPrice createFromParcel(Parcel parcel) {
            return new ProductPrice(parcel);
        }

        @Override
        public ProductPrice[] newArray(int i) {
            return new ProductPrice[i];
        }
    };

    protected ProductPrice(Parcel parcel) {
        long milliSeconds = parcel.readLong();
        time = milliSeconds == -1 ? null : new Date(milliSeconds);
        price = parcel.readFloat();
        currency = parcel.readString();
    }
}
