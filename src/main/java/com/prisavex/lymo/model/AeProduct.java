/*
 * Holds one product as read from JSON by Jackson and passed between Android components as a
 * Parcelable. The price and currency setters that Jackson calls also fill cached display values: a
 * rounded price string and the currency symbol. The adapter reads those values when it draws a
 * card. Getters marked @JsonIgnore derive the cover image, the discount label, the share link and
 * whether a super deal is live now. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class AeProduct implements Parcelable {

    public String id;

    public String title;

    @JsonProperty("original_price")
    private float originalPrice;

    @JsonProperty("current_price")
    private float currentPrice;

    public String currency;

    @JsonProperty("discount")
    public float discount;

    public List<Image> images = new ArrayList<>();

    /**
     * String markers for the product; the adapter checks this list for "experiment".
     */
    public List<String> flags = new ArrayList<>();

    public String url;

    @JsonProperty("src_url")
    public String srcUrl;

    public int likes;

    @JsonProperty("liked_by_me")
    public boolean liked;

    /**
     * Filled by setCurrency or from a parcel; null otherwise, in which case getCurrencySymbol
     * derives the symbol on each call.
     */
    @JsonIgnore
    private String currencySymbol;

    @JsonProperty("is_freeshipping")
    public boolean freeShipping;

    @JsonProperty("is_expired")
    public boolean expired;

    @JsonProperty("share_url")
    public String shareUrl;

    @JsonProperty("is_super_deal")
    public boolean isSuperDeal;

    @JsonProperty("super_deal_start_time")
    public Date superDealStartTime;

    @JsonProperty("super_deal_end_time")
    public Date superDealEndTime;

    /**
     * Null until setCurrentPrice runs or a parcel supplies it; the same holds for
     * originalPriceString and setOriginalPrice.
     */
    @JsonIgnore
    private String currentPriceString;

    @JsonIgnore
    private String originalPriceString;

    @JsonProperty("feedbacks")
    public int commentsCount;

    public AeStore store;

    @JsonProperty("liked_at")
    public Date likedAt;

    public AeProduct() {

    }

    /**
     * The first image, or null when the list is empty.
     */
    @JsonIgnore
    public Image getCover() {
        if (images.size() > 0) {
            return images.get(0);
        }
        return null;
    }

    /**
     * Uses the cached symbol if there is one, else derives it from the code. Currency.getInstance
     * throws for a null or unknown code.
     */
    @JsonIgnore
    public String getCurrencySymbol() {
        if(currencySymbol == null) {
            return getCurrency().getSymbol();
        }
        return currencySymbol;
    }

    @JsonIgnore
    public Currency getCurrency() {
        return Currency.getInstance(currency);
    }

    /**
     * Jackson routes the currency key here, so the symbol is worked out once per parse. The symbol
     * depends on the device's default locale.
     */
    @JsonSetter("currency")
    public void setCurrency(String currency) {
        this.currency = currency;
        this.currencySymbol = Currency.getInstance(currency).getSymbol();
    }

    /**
     * True only when the flag is set and both times exist with start < now < end, compared in
     * whole seconds. For example, with start 100 s and end 200 s, now = 150 gives true and now =
     * 200 gives false.
     */
    @JsonIgnore
    public boolean isSuperDeal() {
        if (isSuperDeal) {
            long currentTime = Calendar.getInstance().getTimeInMillis() / 1000L;
            if (superDealEndTime != null && superDealEndTime.getTime() / 1000L > currentTime) {
                if (superDealStartTime != null && superDealStartTime.getTime() / 1000L < currentTime) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Product{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", originalPrice=" + originalPrice +
                ", currentPrice=" + currentPrice +
                ", currency='" + currency + '\'' +
                ", discount=" + discount +
                ", images=" + images +
                ", url='" + url + '\'' +
                ", srcUrl='" + srcUrl + '\'' +
                ", likes=" + likes +
                ", liked=" + liked +
                ", freeShipping=" + freeShipping +
                ", expired=" + expired +
                ", shareUrl='" + shareUrl + '\'' +
                ", isSuperDeal=" + isSuperDeal +
                ", superDealStartTime=" + superDealStartTime +
                ", superDealEndTime=" + superDealEndTime +
                ", currencySymbol='" + currencySymbol + '\'' +
                ", currentPriceString='" + currentPriceString + '\'' +
                ", originalPriceString='" + originalPriceString + '\'' +
                ", commentsCount=" + commentsCount +
                ", store=" + store +
                ", likedAt=" + likedAt +
                ", flags=" + flags +
                '}';
    }

    /**
     * Hashes by id alone, so id must be non-null when this is called.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Any positive discount counts as a discount.
     */
    @JsonIgnore
    public boolean hasDiscount() {
        return discount > 0;
    }

    /**
     * The int cast drops the fraction, so 29.9 gives "29%".
     */
    @JsonIgnore
    public String getDiscount() {
        return (int) discount + "%";
    }

    @JsonGetter("current_price")
    public float getCurrentPrice() {
        return currentPrice;
    }

    @JsonGetter("original_price")
    public float getOriginalPrice() {
        return originalPrice;
    }

    public String getCurrentPriceString() {
        return currentPriceString;
    }

    public String getOriginalPriceString() {
        return originalPriceString;
    }

    /**
     * Rounds to two places, half-up, through BigDecimal, then formats with the default locale's
     * NumberFormat, which drops trailing zeros and adds grouping. In an English locale 19.999
     * becomes 20.0 and "20", and 1234.5 becomes "1,234.5".
     */
    @JsonSetter("original_price")
    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = new BigDecimal(originalPrice).setScale(2, RoundingMode.HALF_UP).floatValue();
        originalPriceString = NumberFormat.getInstance().format(this.originalPrice);
    }

    /**
     * Same rounding and formatting, applied to the current price.
     */
    @JsonSetter("current_price")
    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = new BigDecimal(currentPrice).setScale(2, RoundingMode.HALF_UP).floatValue();
        currentPriceString = NumberFormat.getInstance().format(this.currentPrice);
    }

    /**
     * Falls back to url when share_url is null or empty.
     */
    @JsonIgnore
    public String getShareUrl() {
        return TextUtils.isEmpty(shareUrl) ? url : shareUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. Each boolean is written as one
     * byte and a null date as -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeFloat(originalPrice);
        dest.writeFloat(currentPrice);
        dest.writeString(currency);
        dest.writeFloat(discount);
        dest.writeTypedList(images);
        dest.writeString(url);
        dest.writeString(srcUrl);
        dest.writeInt(likes);
        dest.writeByte(liked ? (byte) 1 : (byte) 0);
        dest.writeString(currencySymbol);
        dest.writeByte(freeShipping ? (byte) 1 : (byte) 0);
        dest.writeByte(expired ? (byte) 1 : (byte) 0);
        dest.writeString(currentPriceString);
        dest.writeString(originalPriceString);
        dest.writeByte(isSuperDeal ? (byte) 1 : (byte) 0);
        dest.writeInt(commentsCount);
        dest.writeLong(superDealStartTime != null ? superDealStartTime.getTime() : -1L);
        dest.writeLong(superDealEndTime != null ? superDealEndTime.getTime() : -1L);
        dest.writeLong(likedAt != null ? likedAt.getTime() : -1L);
        dest.writeStringList(this.flags);
        dest.writeString(shareUrl);
        dest.writeValue(store);
    }

    /**
     * Reads fields in writeToParcel's order. images and flags are already empty lists from their
     * initializers, so the typed list and the string list are read into them. A stored -1 becomes
     * a null date.
     */
    AeProduct(Parcel in) {
        id = in.readString();
        title = in.readString();
        originalPrice = in.readFloat();
        currentPrice = in.readFloat();
        currency = in.readString();
        discount = in.readFloat();
        in.readTypedList(images, Image.CREATOR);
        url = in.readString();
        srcUrl = in.readString();
        likes = in.readInt();
        liked = in.readByte() != 0;
        currencySymbol = in.readString();
        freeShipping = in.readByte() != 0;
        expired = in.readByte() != 0;
        currentPriceString = in.readString();
        originalPriceString = in.readString();
        isSuperDeal = in.readByte() != 0;
        commentsCount = in.readInt();
        long tmpSuperDealStartTime = in.readLong();
        superDealStartTime = tmpSuperDealStartTime > -1 ? new Date(tmpSuperDealStartTime) : null;
        long tmpSuperDealEndTime = in.readLong();
        superDealEndTime = tmpSuperDealEndTime > -1 ? new Date(tmpSuperDealEndTime) : null;
        long tmpLikedAt = in.readLong();
        likedAt = tmpLikedAt > -1 ? new Date(tmpLikedAt) : null;
        in.readStringList(flags);
        shareUrl = in.readString();
        // store is read with AeStore's class loader, matching the writeValue call.
        store = (AeStore) in.readValue(AeStore.class.getClassLoader());
    }

    /**
     * Parcelable requires this creator to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<AeProduct> CREATOR = new Parcelable.Creator<AeProduct>() {
        @Override
        public AeProduct createFromParcel(Parcel source) {
            return new AeProduct(source);
        }

        @Override
        public AeProduct[] newArray(int size) {
            return new AeProduct[size];
        }
    };
}
