/*
 * Carries a single login-success flag through Android's Parcelable mechanism. writeToParcel stores
 * it as one byte, the protected Parcel constructor reads it back, and CREATOR connects the two.
 */
package com.ixvebex.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyLoginInfo implements Parcelable {

    private boolean isLoginSucceed;

    public VerifyLoginInfo() {
    }

    public boolean isLoginSucceed() {
        return isLoginSucceed;
    }

    public void setLoginSucceed(boolean loginSucceed) {
        isLoginSucceed = loginSucceed;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes true as 1 and false as 0. The Parcel constructor treats any non-zero byte as
        // true. If fields are added, write and read order must stay matched.
        dest.writeByte(this.isLoginSucceed ? (byte) 1 : (byte) 0);
    }

    protected VerifyLoginInfo(Parcel in) {
        this.isLoginSucceed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VerifyLoginInfo> CREATOR = new Parcelable.Creator<VerifyLoginInfo>() {
        @Override
        public VerifyLoginInfo createFromParcel(Parcel source) {
            return new VerifyLoginInfo(source);
        }

        @Override
        public VerifyLoginInfo[] newArray(int size) {
            return new VerifyLoginInfo[size];
        }
    };
}
