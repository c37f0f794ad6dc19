/*
 * Wraps a FilterStateData for an Android Parcel: the static write flattens it and the static read
 * rebuilds it, both sharing one IdentityCollection per pass so a repeated instance is written once
 * and afterwards only as its id. The fields follow the id in the order mData as a nested
 * Parcelable, then mEnabled as an int. FilterStateData's own writeToParcel stores the flag as a
 * byte, so the two layouts are not interchangeable.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.content.IFilterData;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FilterStateData$$Parcelable
    implements Parcelable, ParcelWrapper<FilterStateData>
{

  public static final Creator<FilterStateData$$Parcelable> CREATOR = new Creator<FilterStateData$$Parcelable>() {
    @Override
    public FilterStateData$$Parcelable createFromParcel(Parcel parcel) {
      return new FilterStateData$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public FilterStateData$$Parcelable[] newArray(int size) {
      return new FilterStateData$$Parcelable[size];
    }
  };
  private FilterStateData filterStateData$$0;

  public FilterStateData$$Parcelable(FilterStateData filterStateData) {
    filterStateData$$0 = filterStateData;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(filterStateData$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(FilterStateData filterStateData, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(filterStateData);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(filterStateData));
      parcel.writeParcelable(filterStateData.mData, flags);
      // Encodes the flag as 1 or 0; read treats only 1 as true.
      parcel.writeInt(filterStateData.mEnabled ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FilterStateData getParcel() {
    return filterStateData$$0;
  }

  public static FilterStateData read(Parcel parcel, IdentityCollection identityMap) {
    FilterStateData filterStateData;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      filterStateData = (FilterStateData) identityMap.get(identity);
    } else {
      int key = identityMap.reserve();
      // The no-argument constructor leaves mData null and mEnabled false until the fields below
      // are read.
      filterStateData = new FilterStateData();
      identityMap.put(key, filterStateData);
      // The IFilterData cast fails at runtime if the nested Parcelable is of another type.
      filterStateData.mData = ((IFilterData) parcel.readParcelable(FilterStateData$$Parcelable.class.getClassLoader()));
      filterStateData.mEnabled = parcel.readInt() == 1;
      identityMap.put(identity, filterStateData);
    }
    return filterStateData;
  }

}
