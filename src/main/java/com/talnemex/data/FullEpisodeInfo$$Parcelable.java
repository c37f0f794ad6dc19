/*
 * Wraps a FullEpisodeInfo for an Android Parcel, flattening it in the static write and rebuilding
 * it in the static read. Both sides share an IdentityCollection that gives each instance an
 * integer id, so within one pass an instance seen before is written only as that id and read back
 * as the same object. After the id come the serial, season and episode as nested Parcelables, and
 * read must take them in exactly this order.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FullEpisodeInfo$$Parcelable
    implements Parcelable, ParcelWrapper<FullEpisodeInfo>
{

  public static final Creator<FullEpisodeInfo$$Parcelable> CREATOR = new Creator<FullEpisodeInfo$$Parcelable>() {
    @Override
    public FullEpisodeInfo$$Parcelable createFromParcel(Parcel parcel) {
      return new FullEpisodeInfo$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public FullEpisodeInfo$$Parcelable[] newArray(int size) {
      return new FullEpisodeInfo$$Parcelable[size];
    }
  };
  private FullEpisodeInfo fullEpisodeInfo$$0;

  public FullEpisodeInfo$$Parcelable(FullEpisodeInfo fullEpisodeInfo) {
    fullEpisodeInfo$$0 = fullEpisodeInfo;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(fullEpisodeInfo$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(FullEpisodeInfo fullEpisodeInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(fullEpisodeInfo);
    // For example, when the same FullEpisodeInfo is written twice with one IdentityCollection, the
    // second write stores only the int that put returned the first time.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(fullEpisodeInfo));
      parcel.writeParcelable(fullEpisodeInfo.mSerial, flags);
      parcel.writeParcelable(fullEpisodeInfo.mSeason, flags);
      parcel.writeParcelable(fullEpisodeInfo.mEpisode, flags);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FullEpisodeInfo getParcel() {
    return fullEpisodeInfo$$0;
  }

  public static FullEpisodeInfo read(Parcel parcel, IdentityCollection identityMap) {
    FullEpisodeInfo fullEpisodeInfo;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved id belongs to an object still being built, so the reference back to it cannot
      // be resolved and reading stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      fullEpisodeInfo = (FullEpisodeInfo) identityMap.get(identity);
    } else {
      int key = identityMap.reserve();
      fullEpisodeInfo = new FullEpisodeInfo();
      // The new object is stored under a freshly reserved key before its fields are read, and
      // again under the id from the stream once they are filled.
      identityMap.put(key, fullEpisodeInfo);
      fullEpisodeInfo.mSerial = ((SerialData) parcel.readParcelable(FullEpisodeInfo$$Parcelable.class.getClassLoader()));
      fullEpisodeInfo.mSeason = ((SeasonData) parcel.readParcelable(FullEpisodeInfo$$Parcelable.class.getClassLoader()));
      fullEpisodeInfo.mEpisode = ((EpisodeData) parcel.readParcelable(FullEpisodeInfo$$Parcelable.class.getClassLoader()));
      identityMap.put(identity, fullEpisodeInfo);
    }
    return fullEpisodeInfo;
  }

}
