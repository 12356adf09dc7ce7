package com.ixvebex.app.bean.forum;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A forum thread in the lists; handed to its detail screen as a Parcelable under "forum".
 */
public class Thread implements Serializable, Parcelable {
    /**
     * The class is named Thread, so code in this package that writes Thread gets this class, not
     * java.lang.Thread. Changing this UID makes copies serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    private int tid;
    private String forum;
    private String subject;
    private String author;
    private String avatar;
    private String dateLine;
    private int replies;
    private int views;
    private List<ThreadImage> imageList;

    public int getTid() {
        return tid;
    }

    public String getForum() {
        return forum;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDateLine() {
        return dateLine;
    }

    public int getReplies() {
        return replies;
    }

    public int getViews() {
        return views;
    }

    public List<ThreadImage> getImageList() {
        return imageList;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDateLine(String dateLine) {
        this.dateLine = dateLine;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setImageList(List<ThreadImage> imageList) {
        this.imageList = imageList;
    }

    public Thread() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, dropping or moving a field on one
     * side only shifts every later value.
     */
    protected Thread(Parcel in) {
        tid = in.readInt();
        forum = in.readString();
        subject = in.readString();
        author = in.readString();
        avatar = in.readString();
        dateLine = in.readString();
        replies = in.readInt();
        views = in.readInt();
        // A list written as null comes back null. Elements are restored through the ThreadImage
        // class loader.
        imageList = in.readArrayList(ThreadImage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0, because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeString(forum);
        dest.writeString(subject);
        dest.writeString(author);
        dest.writeString(avatar);
        dest.writeString(dateLine);
        dest.writeInt(replies);
        dest.writeInt(views);
        // ThreadImage is not Parcelable, so writeList stores each element through Java
        // serialization.
        dest.writeList(imageList);
    }

    public static final Parcelable.Creator<Thread> CREATOR = new Parcelable.Creator<Thread>() {
        @Override
        public Thread createFromParcel(Parcel source) {
            return new Thread(source);
        }

        @Override
        public Thread[] newArray(int size) {
            return new Thread[size];
        }
    };
}
