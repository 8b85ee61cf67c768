/*
 * Holds one promotion's id, title, image and description, and passes them through a Parcel in that
 * order. Identity rests on id alone: equals and hashCode ignore the other three fields, so two
 * promotions with the same id count as one in a HashSet or as a HashMap key.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Promotion implements Parcelable {
    public String id;
    public String title;
    public String image;
    public String description;

    public Promotion() {
    }

    @Override
    public String toString() {
        return "Promotion{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order id, title, image, description must match the reads in the Parcel
        // constructor below.
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeString(description);
    }

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel parcel) {
            return new Promotion(parcel);
        }

        @Override
        public Promotion[] newArray(int i) {
            return new Promotion[i];
        }
    };

    Promotion(Parcel in) {
        id = in.readString();
        title = in.readString();
        image = in.readString();
        description = in.readString();
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (that == null || getClass() != that.getClass()) return false;
        Promotion promotion = (Promotion) that;
        // id must be set before equals or hashCode is called, since both call methods on it
        // directly.
        return id.equals(promotion.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
