/*
 * Rebuilds Book objects from a Parcel and sizes Book arrays for the Parcelable mechanism; the
 * Object-typed interface methods forward to the typed helpers, which construct through Book's
 * Parcel constructor.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

final class BookCreator implements Parcelable.Creator {

    BookCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createBook(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newBookArray(size);
    }

    public Book[] newBookArray(int size) {
        return (new Book[size]);
    }

    public Book createBook(Parcel parcel) {
        return(new Book(parcel));
    }

}
