package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Book objects from a Parcel through the Book(Parcel) constructor. Arrays start out all
 * null.
 */
final class BookCreator implements Parcelable.Creator {

    BookCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createBook(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newBookArray(i);
    }

    public Book[] newBookArray(int i) {
        return (new Book[i]);
    }

    public Book createBook(Parcel parcel) {
        return(new Book(parcel));
    }

}
