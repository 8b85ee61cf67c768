package com.prisavex.lymo.ui.fragment;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A drawer row that travels in a Bundle. Its title comes from titleRes when it is above -1,
 * otherwise from title.
 */
public class NavigationDrawerFragment$NavigationItem implements Parcelable {

    public Parcelable object;
    public final int type;
    public int iconRes;
    private String title;
    public int titleRes;

    public NavigationDrawerFragment$NavigationItem(int type) {
        this.type = type;
        // -1 means no resource title.
        titleRes = -1;
    }

    public NavigationDrawerFragment$NavigationItem(String title, Parcelable object, int type) {
        this.title = title;
        this.titleRes = -1;
        this.object = object;
        this.type = type;
    }

    /**
     * Field order must mirror writeToParcel exactly: type, titleRes, title, iconRes, null flag,
     * then class name and object.
     */
    private NavigationDrawerFragment$NavigationItem(Parcel in) {
        type = in.readInt();
        titleRes = in.readInt();
        title = in.readString();
        iconRes = in.readInt();
        // 0 marks a present object, see writeToParcel
        boolean isNull = in.readByte() != 0;
        if (!isNull) {
            String className = in.readString();
            try {
                // The written class name supplies the class loader. If the class cannot be found
                // the object stays null.
                object = in.readParcelable(Class.forName(className).getClassLoader());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A titleRes of -1 or below falls back to title, which this constructor leaves null.
     */
    public NavigationDrawerFragment$NavigationItem(int titleRes, Parcelable object, int type) {
        this.titleRes = titleRes;
        this.object = object;
        this.type = type;
    }

    public NavigationDrawerFragment$NavigationItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public NavigationDrawerFragment$NavigationItem setObject(Parcelable object) {
        this.object = object;
        return this;
    }

    public NavigationDrawerFragment$NavigationItem setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        return "NavigationItem{" +
                "title='" + title + '\'' +
                ", object=" + object +
                ", type=" + type +
                ", iconRes=" + iconRes +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(titleRes);
        dest.writeString(title);
        dest.writeInt(iconRes);
        // 1 means no object follows, so the reader stops after this byte.
        dest.writeByte((byte) (object == null ? 1 : 0));
        if (object != null) {
            String className = object.getClass().getName();
            dest.writeString(className);
            dest.writeParcelable(object, flags);
        }
    }

    public static final Creator<NavigationDrawerFragment$NavigationItem> CREATOR = new Creator<NavigationDrawerFragment$NavigationItem>() {
        @Override
        public NavigationDrawerFragment$NavigationItem createFromParcel(Parcel in) {
            return new NavigationDrawerFragment$NavigationItem(in);
        }

        @Override
        public NavigationDrawerFragment$NavigationItem[] newArray(int size) {
            return new NavigationDrawerFragment$NavigationItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // iconRes is left out, so rows differing only in icon are equal. This matches hashCode.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NavigationDrawerFragment$NavigationItem item = (NavigationDrawerFragment$NavigationItem) o;

        if (type != item.type) return false;
        if (titleRes != item.titleRes) return false;
        if (title != null ? !title.equals(item.title) : item.title != null) return false;
        return !(object != null ? !object.equals(item.object) : item.object != null);

    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal rows hash alike.
        int result = type;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + titleRes;
        result = 31 * result + (object != null ? object.hashCode() : 0);
        return result;
    }

    public String getTitle(Context context) {
        // Null when neither a resource nor a string title is set, as with dividers.
        return titleRes > -1 ? context.getString(titleRes) : title;
    }
}
