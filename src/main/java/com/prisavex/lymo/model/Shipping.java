/*
 * Holds one shipping option from JSON along with derived display values. The currency and price
 * setters run when JSON is read and fill currencySymbol and priceText, which JSON never sets
 * directly. Assigning the public price field skips those setters and leaves priceText unchanged.
 */
package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

public class Shipping {

    public String destination;

    @JsonProperty("post_company")
    public String postCompany;

    public float price;

    public String time;

    private String currencyCode;

    @JsonIgnore
    private String currencySymbol;

    @JsonIgnore
    private String priceText;

    @JsonIgnore
    public String getCurrencySymbol() {
        // Falls back to a fresh lookup when setCurrency was never called; a null or non-ISO
        // currencyCode makes Currency.getInstance throw.
        return currencySymbol == null ? getCurrency().getSymbol()
                                      : currencySymbol;
    }

    @JsonIgnore
    public Currency getCurrency() {
        return Currency.getInstance(currencyCode);
    }

    @JsonSetter("currency")
    public void setCurrency(String currencyCode) {
        this.currencyCode = currencyCode;
        this.currencySymbol = Currency.getInstance(currencyCode).getSymbol();
    }

    @JsonSetter("price")
    public void setPrice(float price) {
        // new BigDecimal(float) takes the float's exact binary value before rounding half up to
        // two places, so 1.999 becomes 2.0.
        this.price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // The format follows the device's default locale; for example, 1234.5 gives "1,234.5"
        // under US English.
        this.priceText = NumberFormat.getInstance().format(this.price);
    }

    @JsonIgnore
    public String getPriceString() {
        return priceText;
    }

    @Override
    public String toString() {
        return "Shipping{" +
                "currency='" + currencyCode + '\'' +
                ", destination='" + destination + '\'' +
                ", postCompany='" + postCompany + '\'' +
                ", price=" + price +
                ", time='" + time + '\'' +
                '}';
    }
}
