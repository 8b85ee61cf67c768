package com.prisavex.lymo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Token pair handed out by the OAuth endpoints. It is stored in the default preferences and sent
 * in broadcasts as a Parcelable.
 */
public class OAuth implements Parcelable {

    @JsonProperty("access_token")
    public String accessToken;

    @JsonProperty("refresh_token")
    public String refreshToken;

    /**
     * Lifetime of the access token in seconds.
     */
    @JsonProperty("expires_in")
    public long expiresIn;

    @JsonProperty("token_type")
    public String tokenType;

    @JsonProperty("user_id")
    public String userId;

    /**
     * When the token was received, in milliseconds. It is not part of the JSON: a new instance
     * takes the current time, and a stored one is restored with setCreatedTime.
     */
    private long createdTime = System.currentTimeMillis();

    public OAuth() {
    }

    @JsonIgnore
    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Value of the Authorization header, e.g. "Bearer abc".
     */
    @JsonIgnore
    public String getOAuthHeader() {
        return tokenType + " " + accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
        dest.writeLong(this.expiresIn);
        dest.writeString(this.tokenType);
        dest.writeString(this.userId);
        dest.writeLong(this.createdTime);
    }

    protected OAuth(Parcel in) {
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
        this.expiresIn = in.readLong();
        this.tokenType = in.readString();
        this.userId = in.readString();
        this.createdTime = in.readLong();
    }

    public static final Parcelable.Creator<OAuth> CREATOR = new Parcelable.Creator<OAuth>() {
        @Override
        public OAuth createFromParcel(Parcel source) {
            return new OAuth(source);
        }

        @Override
        public OAuth[] newArray(int size) {
            return new OAuth[size];
        }
    };
}
