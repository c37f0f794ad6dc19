/*
 * Wraps a FavoriteData for an Android Parcel, flattening it in the static write and rebuilding it
 * in the static read with a shared IdentityCollection, so an instance repeated within one pass is
 * stored once and afterwards referred to by its id. The stream holds the id, then created_at, then
 * resource as a nested Parcelable, and read consumes them in that same order. FavoriteData's own
 * writeToParcel writes resource first, so a parcel written by one path must be read back by the
 * same path.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FavoriteData$$Parcelable
    implements Parcelable, ParcelWrapper<FavoriteData>
{

  public static final Creator<FavoriteData$$Parcelable> CREATOR = new Creator<FavoriteData$$Parcelable>() {
    @Override
    public FavoriteData$$Parcelable createFromParcel(Parcel parcel) {
      return new FavoriteData$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public FavoriteData$$Parcelable[] newArray(int size) {
      return new FavoriteData$$Parcelable[size];
    }
  };
  private FavoriteData favoriteData$$0;

  public FavoriteData$$Parcelable(FavoriteData favoriteData) {
    favoriteData$$0 = favoriteData;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(favoriteData$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(FavoriteData favoriteData, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(favoriteData);
    // Any key other than -1 means this instance was already written in the current pass, so only
    // its id is emitted and no fields follow.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(favoriteData));
      parcel.writeString(favoriteData.created_at);
      parcel.writeParcelable(favoriteData.resource, flags);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FavoriteData getParcel() {
    return favoriteData$$0;
  }

  public static FavoriteData read(Parcel parcel, IdentityCollection identityMap) {
    FavoriteData favoriteData;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      favoriteData = (FavoriteData) identityMap.get(identity);
    } else {
      int key = identityMap.reserve();
      favoriteData = new FavoriteData();
      identityMap.put(key, favoriteData);
      favoriteData.created_at = parcel.readString();
      // The resource is restored with this class's loader; the cast to ChannelData fails at
      // runtime if a different Parcelable was written.
      favoriteData.resource = ((ChannelData) parcel.readParcelable(FavoriteData$$Parcelable.class.getClassLoader()));
      identityMap.put(identity, favoriteData);
    }
    return favoriteData;
  }

}
