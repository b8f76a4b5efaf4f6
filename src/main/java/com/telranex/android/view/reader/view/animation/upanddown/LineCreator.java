/*
 * Parcelable creator for Line: the untyped methods forward to typed ones that rebuild a Line
 * through its Parcel constructor or allocate a Line array.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

final class LineCreator implements Parcelable.Creator
{

 @Override
 public Object createFromParcel(Parcel parcel)
 {
  return createLine(parcel);
 }

 @Override
 public Object[] newArray(int size)
 {
  return newLineArray(size);
 }

 public Line createLine(Parcel parcel)
 {
  return new Line(parcel);
 }

 public Line[] newLineArray(int size)
 {
  return new Line[size];
 }
}
