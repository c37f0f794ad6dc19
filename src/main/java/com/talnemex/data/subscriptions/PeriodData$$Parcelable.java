/*
 * Converts a PeriodData to and from an Android Parcel while preserving instance identity over a
 * single pass. writeToParcel and CREATOR each create a new IdentityCollection and delegate to the
 * static write and read, which accept a caller's collection so that one collection can be shared.
 * A new instance is written as a fresh key, the unit string and then the int value; an instance
 * already in the collection is written as its key alone.
 */
package com.talnemex.data.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PeriodData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.subscriptions.PeriodData> {

  private com.talnemex.data.subscriptions.PeriodData periodData$$0;

  public PeriodData$$Parcelable(com.talnemex.data.subscriptions.PeriodData periodData$$0) {
    this.periodData$$0 = periodData$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(periodData$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * The unit-then-value order here must match the reads in read, which assign the fields directly
   * without calling a constructor.
   */
  public static void write(com.talnemex.data.subscriptions.PeriodData periodData$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(periodData$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(periodData$$1));
      parcel$$1.writeString(periodData$$1.unit);
      parcel$$1.writeInt(periodData$$1.value);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.talnemex.data.subscriptions.PeriodData getParcel() {
    return periodData$$0;
  }

  public static com.talnemex.data.subscriptions.PeriodData read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // Hitting a reserved key means the stream points back at an instance whose fields are still
      // being read, so decoding stops with an exception instead of returning a half-built object.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.talnemex.data.subscriptions.PeriodData) identityMap$$1.get(identity$$1);
    } else {
      // Reserving first and storing under the stream's key afterwards means a repeated key later
      // in the same parcel returns this same object.
      int key$$0 = identityMap$$1.reserve();
      com.talnemex.data.subscriptions.PeriodData periodData$$2 = new com.talnemex.data.subscriptions.PeriodData();
      identityMap$$1.put(key$$0, periodData$$2);
      periodData$$2.unit = parcel$$2.readString();
      periodData$$2.value = parcel$$2.readInt();
      identityMap$$1.put(identity$$1, periodData$$2);
      return periodData$$2;
    }
  }

  public static final Parcelable.Creator<PeriodData$$Parcelable> CREATOR = new Parcelable.Creator<PeriodData$$Parcelable>() {
    @Override
    public PeriodData$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each top-level read gets its own collection, so keys from one parcel never resolve against
      // another.
      return new PeriodData$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public PeriodData$$Parcelable[] newArray(int size) {
      return new PeriodData$$Parcelable[size];
    }
  };
}
