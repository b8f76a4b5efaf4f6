package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Chapter objects from a Parcel through the Chapter(Parcel) constructor. New arrays start
 * out all null.
 */
final class ChapterCreator implements Parcelable.Creator {

    ChapterCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createChapter(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newChapterArray(i);
    }

    public Chapter[] newChapterArray(int i) {
        return (new Chapter[i]);
    }

    public Chapter createChapter(Parcel parcel) {
        return(new Chapter(parcel));
    }
}
