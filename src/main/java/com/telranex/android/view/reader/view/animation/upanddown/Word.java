/*
 * A Parcelable record of one drawn unit. readFromParcel and writeToParcel use the same order
 * (text, then x, then width) and must stay in step.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One drawn unit of a line: a CJK character, a symbol or a run of Latin letters, with its x
 * position and width.
 */
public class Word implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Word> CREATOR = new WordCreator();

    String text;
    int x;
    int width;

    void readFromParcel(Parcel source) {
        text = source.readString();
        x = source.readInt();
        width = source.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(x);
        dest.writeInt(width);
    }
}
