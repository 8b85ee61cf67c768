/*
 * Holds a page of point records from JSON, together with a cursor and a points int. It passes them
 * through a Parcel in the order cursor, points, then the list.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Points implements Parcelable {

    public int cursor;

    public int points;

    public List<Point> data;

    @Override
    public String toString() {
        return "PointsList{" +
                "cursor=" + cursor +
                ", data=" + data +
                ", points=" + points +
                '}';
    }

    public Points() {
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(cursor);
        parcel.writeInt(points);
        // writeTypedList writes each element's fields but not its class, so createTypedArrayList
        // must be given Point.CREATOR and each element is rebuilt as a Point. A null list is
        // written as -1 and read back as null.
        parcel.writeTypedList(data);
    }

    public static final Parcelable.Creator<Points> CREATOR = new Parcelable.Creator<Points>() {
        @Override
        public Points createFromParcel(Parcel parcel) {
            return new Points(parcel);
        }

        @Override
        public Points[] newArray(int i) {
            return new Points[i];
        }
    };

    Points(Parcel in) {
        cursor = in.readInt();
        points = in.readInt();
        data = in.createTypedArrayList(Point.CREATOR);
    }
}
