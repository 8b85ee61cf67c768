/*
 * Maps one address between JSON, via Jackson's public-field binding, and Android parcels.
 * writeToParcel and the protected Parcel constructor handle the same nine strings in the same
 * order, and CREATOR is how Android rebuilds an instance from a parcel.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Shipping address read by Jackson and passed between fragments as a Parcelable. `country` holds
 * the country's display name, not its code.
 */
public class Address implements Parcelable {

    public String id;

    public String name;

    public String street;

    public String street2;

    public String city;

    public String province;

    /**
     * The JSON key is zip_code; without the annotation Jackson would look for zipCode and leave
     * this field null.
     */
    @JsonProperty("zip_code")
    public String zipCode;

    /**
     * Holds a display name, so anything needing a country code has to look it up elsewhere.
     */
    public String country;

    public String phone;

    public Address() {
    }

    @Override
    public String toString() {
        return "Address{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", street='" + street + '\'' +
                ", street2='" + street2 + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", country='" + country + '\'' +
                ", phone='" + phone + '\'' +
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
        // writeString accepts null, and readString returns it as null, so a field left empty by
        // the JSON survives the round trip.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.street);
        dest.writeString(this.street2);
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.zipCode);
        dest.writeString(this.country);
        dest.writeString(this.phone);
    }

    /**
     * Reads back in exactly the writeToParcel order; a field added to one method but not the other
     * would shift every later value into the wrong field.
     */
    protected Address(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.street = in.readString();
        this.street2 = in.readString();
        this.city = in.readString();
        this.province = in.readString();
        this.zipCode = in.readString();
        this.country = in.readString();
        this.phone = in.readString();
    }

    /**
     * Android finds this static field by name when it unparcels an Address, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
