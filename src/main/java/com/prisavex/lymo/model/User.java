/*
 * Holds a user's profile as public fields that Jackson fills from JSON, with some keys renamed
 * such as is_login, and that Android can pass along as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so both must change together when a
 * field is added, moved or retyped. Derived getters turn raw values into usable forms: the integer
 * gender into a Gender, the birthday text into a Date, and the two name parts into one display
 * name.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prisavex.lymo.util.DateTimeUtils;

import java.text.ParseException;
import java.util.Date;

public class User implements Parcelable {

    public String                   id;
    public String                   name;
    /**
     * Raw gender code as stored and parcelled; getGender maps 1 and 2 to MALE and FEMALE and every
     * other value, including this default 0, to UNKNOWN.
     */
    public int                      gender      = 0;
    @JsonProperty("avatar")
    public String                   avatar;
    @JsonProperty("birthday")
    public String                   birthday;
    @JsonProperty("cover")
    public String                   cover;
    public String                   email;
    public String                   location;
    public String                   firstName;
    public String                   lastName;
    /**
     * In a Parcel this flag travels as one byte in which 0 stands for true.
     */
    @JsonProperty("is_login")
    public boolean                  isLogin;
    public int                      points;

    // ****************************************************************************************************
    // ************************************************ PARCELABLE ****************************************
    // ****************************************************************************************************
    public User() {
    }

    /**
     * Unparcelling goes through the Parcel constructor below, so its read order decides which
     * value lands in which field.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Reads nine strings, one int and one byte in the order they were written; reading one value
     * out of order shifts every later value into the wrong field.
     */
    public User(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.gender = in.readInt();
        this.avatar = in.readString();
        this.birthday = in.readString();
        this.cover = in.readString();
        this.email = in.readString();
        this.location = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        // Inverse of writeToParcel's encoding: a byte of 0 means logged in, and any other value
        // means not.
        this.isLogin = (in.readByte() == 0) ? true : false;
        this.points = in.readInt();
    }

    @NonNull
    public Gender getGender() {
        // Example: gender 2 gives FEMALE, while 0 or an unexpected 7 both give UNKNOWN, so the
        // result is never null.
        return gender == 1 ? Gender.MALE : (gender == 2 ? Gender.FEMALE : Gender.UNKNOWN);
    }

    @JsonIgnore
    public String getAvatar() {
        return avatar;
    }

    @JsonIgnore
    public String getCover() {
        return cover;
    }

    @Nullable
    public Date getBirthday() {
        // Returns null both when no birthday text is set and when the text does not parse with
        // FORMAT_DATE_2; the parse error is only printed, not thrown.
        if (!TextUtils.isEmpty(birthday)) {
            try {
                return DateTimeUtils.FORMAT_DATE_2.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Joins both names with one space when both are non-empty, otherwise returns whichever exists;
     * e.g. "Ann" with a null last name gives "Ann", and both empty gives null.
     */
    @JsonIgnore
    @Nullable
    public String getFullName() {
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            return firstName + " " + lastName;
        } else if (!TextUtils.isEmpty(firstName)) {
            return firstName;
        } else if (!TextUtils.isEmpty(lastName)) {
            return lastName;
        }
        return null;
    }

    @Override
    public String toString() {
        // Gender prints as its name followed by the raw code, e.g. gender 1 gives
        // gender='MALE'(1), so codes that map to UNKNOWN remain visible.
        return "User{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", location='" + location + '\'' +
                ", birthday='" + birthday + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", avatar='" + getAvatar() + '\'' +
                ", cover='" + getCover() + '\'' +
                ", email='" + email + '\''+
                ", gender='" + getGender().toString() + '\''+ '('+ gender + ')'+
                ", is_login=" + isLogin +
                ", points=" + points +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeString(this.avatar);
        dest.writeString(this.birthday);
        dest.writeString(this.cover);
        dest.writeString(this.email);
        dest.writeString(this.location);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        // Stores the flag inverted, 0 for true and 1 for false, which is the encoding the Parcel
        // constructor expects.
        dest.writeByte((byte) ((isLogin) ? 0 : 1));
        dest.writeInt(this.points);
    }

    public enum Gender {

        /**
         * Each constant carries the integer code used in User.gender, and getValue returns it for
         * the reverse mapping.
         */
        UNKNOWN(0), MALE(1), FEMALE(2);

        private int value;

        Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value == 1 ? "MALE" : value == 2 ? "FEMALE" : "UNKNOWN";
        }

    }

}
