/*
 * Wraps an ExternalCatalog so it can travel in an Android Parcel, flattening it through the static
 * write and rebuilding it through the static read. Both methods share an IdentityCollection that
 * maps instances to integer ids, so an instance met again within the same pass is written as its
 * id alone and read back as the same object. The field order in write (images through
 * ImagesData.ImagesParcelConverter, then name) must match the order in read, or later fields are
 * read from the wrong bytes.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ExternalCatalog$$Parcelable
    implements Parcelable, ParcelWrapper<ExternalCatalog>
{

  public static final Creator<ExternalCatalog$$Parcelable> CREATOR = new Creator<ExternalCatalog$$Parcelable>() {
    @Override
    public ExternalCatalog$$Parcelable createFromParcel(Parcel parcel) {
      // Each unparcel starts a fresh IdentityCollection, so ids are shared only among objects read
      // within this one call.
      return new ExternalCatalog$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ExternalCatalog$$Parcelable[] newArray(int size) {
      return new ExternalCatalog$$Parcelable[size];
    }
  };
  private ExternalCatalog externalCatalog$$0;

  public ExternalCatalog$$Parcelable(ExternalCatalog externalCatalog) {
    externalCatalog$$0 = externalCatalog;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(externalCatalog$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(ExternalCatalog externalCatalog, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(externalCatalog);
    // A key of -1 means the instance is not yet in the map; otherwise only its id goes out, so a
    // catalog already registered in this pass costs one int.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(externalCatalog));
      new ImagesData.ImagesParcelConverter().toParcel(externalCatalog.images, parcel);
      parcel.writeString(externalCatalog.name);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ExternalCatalog getParcel() {
    return externalCatalog$$0;
  }

  public static ExternalCatalog read(Parcel parcel, IdentityCollection identityMap) {
    ExternalCatalog externalCatalog;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved id belongs to an object still being built, so the stream points back at an
      // instance whose fields are not yet read, and reading stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      externalCatalog = (ExternalCatalog) identityMap.get(identity);
    } else {
      int key = identityMap.reserve();
      externalCatalog = new ExternalCatalog();
      identityMap.put(key, externalCatalog);
      externalCatalog.images = new ImagesData.ImagesParcelConverter().fromParcel(parcel);
      externalCatalog.name = parcel.readString();
      identityMap.put(identity, externalCatalog);
    }
    return externalCatalog;
  }

}
