package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product category, read by Jackson, cached in the categories table and carried by drawer items as
 * a Parcelable.
 */
public class Category implements Parcelable {

    public String id;

    public String name;

    public boolean liked;

    public Category() {
    }

    /**
     * No per-category icons ship with the app, so 0 is returned, which leaves the icon view empty.
     */
    public int getIconResource() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(liked ? (byte) 1 : (byte) 0);
    }

    protected Category(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.liked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
