package com.ixvebex.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a publish form: picId is the server id (0 while not uploaded), pic its url or local path.
 */
public class ImageUpload implements Parcelable {
    private int picId;
    private String pic;

    /**
     * Empty constructor for building a picture in code; the Parcel constructor serves CREATOR.
     */
    public ImageUpload() {
    }

    public int getPicId() {
        return picId;
    }

    public String getPic() {
        return pic;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in ImageUpload(Parcel): picId first, then pic.
        dest.writeInt(this.picId);
        // A null pic is written and read back as null.
        dest.writeString(this.pic);
    }

    protected ImageUpload(Parcel in) {
        this.picId = in.readInt();
        this.pic = in.readString();
    }

    public static final Parcelable.Creator<ImageUpload> CREATOR = new Parcelable.Creator<ImageUpload>() {
        @Override
        public ImageUpload createFromParcel(Parcel source) {
            return new ImageUpload(source);
        }

        @Override
        public ImageUpload[] newArray(int size) {
            return new ImageUpload[size];
        }
    };
}
