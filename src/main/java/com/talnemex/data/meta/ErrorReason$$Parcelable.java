/*
 * Flattens an ErrorReason into an Android Parcel and rebuilds it, keeping object identity within
 * one pass. writeToParcel and the CREATOR each start a fresh IdentityCollection and hand it to the
 * static write and read methods, which can also be called with a shared collection. The first time
 * an instance is seen, write emits a new identity key followed by code and message; an instance
 * seen before is written as its key alone. read must consume fields in the same order that write
 * emits them.
 */
package com.talnemex.data.meta;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ErrorReason$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.meta.ErrorReason> {

  /**
   * The wrapped instance, returned as-is by getParcel.
   */
  private com.talnemex.data.meta.ErrorReason errorReason$$0;

  public ErrorReason$$Parcelable(com.talnemex.data.meta.ErrorReason errorReason$$0) {
    this.errorReason$$0 = errorReason$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(errorReason$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Say the instance was first stored under key k: a second call with the same collection writes
   * only k, and read maps k back to that same object.
   */
  public static void write(com.talnemex.data.meta.ErrorReason errorReason$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(errorReason$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(errorReason$$1));
      parcel$$1.writeString(errorReason$$1.code);
      parcel$$1.writeString(errorReason$$1.message);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.talnemex.data.meta.ErrorReason getParcel() {
    return errorReason$$0;
  }

  public static com.talnemex.data.meta.ErrorReason read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key marks an object still being built, so reaching it again means the stream
      // refers back into an unfinished instance.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.talnemex.data.meta.ErrorReason) identityMap$$1.get(identity$$1);
    } else {
      // The new object is registered under a reserved key before its fields are read, then stored
      // under the key from the stream so later references to that key resolve to it.
      int key$$0 = identityMap$$1.reserve();
      com.talnemex.data.meta.ErrorReason errorReason$$2 = new com.talnemex.data.meta.ErrorReason();
      identityMap$$1.put(key$$0, errorReason$$2);
      errorReason$$2.code = parcel$$2.readString();
      errorReason$$2.message = parcel$$2.readString();
      identityMap$$1.put(identity$$1, errorReason$$2);
      return errorReason$$2;
    }
  }

  public static final Parcelable.Creator<ErrorReason$$Parcelable> CREATOR = new Parcelable.Creator<ErrorReason$$Parcelable>() {
    @Override
    public ErrorReason$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new ErrorReason$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public ErrorReason$$Parcelable[] newArray(int size) {
      return new ErrorReason$$Parcelable[size];
    }
  };
}
