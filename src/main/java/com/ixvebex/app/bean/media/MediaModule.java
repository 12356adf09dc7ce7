package com.ixvebex.app.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An entry of the media index grid: a local icon (iconId, 0 when none) or a remote icon/img, a name and a link.
 */
public class MediaModule implements Serializable, Parcelable {
    /**
     * A new field is picked up by Java serialization on its own, but must be added by hand to both
     * the Parcel constructor and writeToParcel.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String url;
    private int iconId;
    private String icon;
    private String img;

    public MediaModule() {
    }

    /**
     * Reads in the exact order writeToParcel writes; a mismatch shifts every later field.
     */
    protected MediaModule(Parcel in) {
        name = in.readString();
        url = in.readString();
        iconId = in.readInt();
        icon = in.readString();
        img = in.readString();
    }

    /**
     * Android finds this creator by its name, so it must stay public, static and called CREATOR.
     */
    public static final Creator<MediaModule> CREATOR = new Creator<MediaModule>() {
        @Override
        public MediaModule createFromParcel(Parcel in) {
            return new MediaModule(in);
        }

        @Override
        public MediaModule[] newArray(int size) {
            return new MediaModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        // iconId goes across as a plain int; 0 still means no local icon on the other side.
        dest.writeInt(iconId);
        dest.writeString(icon);
        dest.writeString(img);
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
