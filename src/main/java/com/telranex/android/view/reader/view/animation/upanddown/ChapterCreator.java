/*
 * Rebuilds Chapter objects from a Parcel through Chapter's Parcel constructor and sizes Chapter
 * arrays; the Object-typed Parcelable.Creator methods forward to these typed helpers.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterCreator implements Parcelable.Creator {

    ChapterCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createChapter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newChapterArray(size);
    }

    public Chapter[] newChapterArray(int size) {
        return (new Chapter[size]);
    }

    public Chapter createChapter(Parcel parcel) {
        return(new Chapter(parcel));
    }
}
