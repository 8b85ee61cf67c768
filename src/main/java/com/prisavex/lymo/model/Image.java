/*
 * Keeps one picture's four URLs in private fields that Jackson fills from their url_* keys, and
 * exposes them only through the ImageSize switch in getImage and setImage, so callers choose a
 * width rather than a field. The parcel methods write and read the four URLs in one fixed order,
 * and CREATOR rebuilds the object from that order.
 */
package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One product picture, with a URL for each of the four widths the API serves.
 */
public class Image implements Parcelable {

    /**
     * Image widths in pixels.
     */
    public enum ImageSize {
        /**
         * Each constant selects one URL field; the switches below treat any constant other than
         * the first three as SIZE_960.
         */
        SIZE_200, SIZE_300, SIZE_540, SIZE_960
    }

    /**
     * Private, but the annotation lets Jackson set it from url_200 without a setter.
     */
    @JsonProperty("url_200")
    private String url200;

    @JsonProperty("url_300")
    private String url300;

    @JsonProperty("url_540")
    private String url540;

    @JsonProperty("url_960")
    private String url960;

    public Image() {
    }

    /**
     * The URL used for lists and the image pager: the 540 wide one.
     */
    @JsonIgnore
    public String getImage() {
        // @JsonIgnore stops Jackson from writing this getter out as an extra "image" key when the
        // object is serialized.
        return getImage(ImageSize.SIZE_540);
    }

    public String getImage(ImageSize size) {
        // Switching on a null size throws NullPointerException; the default branch covers
        // SIZE_960.
        switch (size) {
            case SIZE_200:
                return url200;
            case SIZE_300:
                return url300;
            case SIZE_540:
                return url540;
            default:
                return url960;
        }
    }

    /**
     * Mirrors getImage: the same size selects the same field, so setImage(SIZE_300, u) followed by
     * getImage(SIZE_300) returns u.
     */
    public void setImage(ImageSize size, String url) {
        switch (size) {
            case SIZE_200:
                url200 = url;
                break;
            case SIZE_300:
                url300 = url;
                break;
            case SIZE_540:
                url540 = url;
                break;
            default:
                url960 = url;
                break;
        }
    }

    @Override
    public String toString() {
        return "Image{" +
                "url200='" + url200 + '\'' +
                ", url300='" + url300 + '\'' +
                ", url540='" + url540 + '\'' +
                ", url960='" + url960 + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same url200, url300, url540, url960 order is read back by the Parcel constructor.
        dest.writeString(this.url200);
        dest.writeString(this.url300);
        dest.writeString(this.url540);
        dest.writeString(this.url960);
    }

    protected Image(Parcel in) {
        this.url200 = in.readString();
        this.url300 = in.readString();
        this.url540 = in.readString();
        this.url960 = in.readString();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
