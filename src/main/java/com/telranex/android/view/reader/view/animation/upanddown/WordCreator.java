/*
 * Rebuilds Word objects from a Parcel by creating an empty Word and letting it read its own
 * fields, where the Book and Chapter creators use constructors instead, and sizes Word arrays.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

final class WordCreator implements Parcelable.Creator {

    WordCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createWord(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newWordArray(size);
    }

    public Word createWord(Parcel parcel) {
        Word word = new Word();
        word.readFromParcel(parcel);
        return word;
    }

    public Word[] newWordArray(int size) {
        return (new Word[size]);
    }
}
