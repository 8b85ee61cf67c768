/*
 * Holds one points record, read from JSON with created_at mapped to createdTime, and passes it
 * through Parcels. A null createdTime is written as -1 and read back as null, so both Parcel
 * methods must keep that marker and the order points, type, id, time. Two records are equal when
 * points, createdTime and id match; type takes no part in equals or hashCode.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Point implements Parcelable {

    public int points;

    @JsonProperty("created_at")
    public Date createdTime;

    public String type;

    public String id;

    @Override
    public String toString() {
        return "Point{" +
                "points=" + points +
                ", createdTime=" + createdTime +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    public Point() {
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(points);
        parcel.writeString(type);
        parcel.writeString(id);
        // The Date is stored as epoch milliseconds because Parcel has no Date type, with -1
        // standing in for null.
        parcel.writeLong(createdTime != null ? createdTime.getTime() : -1);
    }

    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel parcel) {
            return new Point(parcel);
        }

        @Override
        public Point[] newArray(int i) {
            return new Point[i];
        }
    };

    Point(Parcel parcel) {
        points = parcel.readInt();
        type = parcel.readString();
        id = parcel.readString();
        long time = parcel.readLong();
        if (time > -1) {
            createdTime = new Date(time);
        } else {
            createdTime = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Point point = (Point) o;

        // hashCode folds in the same three fields, so equal records always hash alike, as HashSet
        // and HashMap need.
        if (points != point.points) return false;
        if (createdTime != null ? !createdTime.equals(point.createdTime) : point.createdTime != null)
            return false;
        return id != null ? id.equals(point.id) : point.id == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier mix: for example, points 5 with a null date and null id
        // gives (31*5+0)*31+0 = 4805.
        int result = points;
        result = 31 * result + (createdTime != null ? createdTime.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }
}
