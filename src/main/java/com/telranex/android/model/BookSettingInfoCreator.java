/*
 * Serves as BookSettingInfo.CREATOR and reads back the single JSON string that writeToParcel
 * wrote. Gson builds a new object, so initialisers fill any key the JSON lacks.
 */
package com.telranex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Rebuilds reading settings from the JSON a Parcel carries.
 */
final class BookSettingInfoCreator implements Parcelable.Creator<BookSettingInfo> {

    @Override
    public BookSettingInfo createFromParcel(Parcel source) {
        return new Gson().fromJson(source.readString(), BookSettingInfo.class);
    }

    @Override
    public BookSettingInfo[] newArray(int size) {
        return new BookSettingInfo[size];
    }
}
