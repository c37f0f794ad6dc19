/*
 * Holds a list of ImageData and exposes it as a Collection, while answering lookups by image type
 * through a lazily built map that groups the images by getImageType into AdaptiveImageData
 * entries. Each mutator here that changes the list clears that map, and the next getImage call
 * rebuilds it from the current list. The map is excluded from parceling; writeToParcel, the
 * private parcel constructor and ImagesParcelConverter share one typed-list layout, while
 * ImagesData$$Parcelable uses its own. Equality and hash depend only on the list.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.baselib.mediacontent.ImageMap;
import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelConverter;
import org.parceler.ParcelProperty;
import org.parceler.ParcelPropertyConverter;
import org.parceler.Transient;

@Parcel
public final class ImagesData extends BaseParcelable implements ImageMap, Collection<ImageData> {

    /**
     * Shared empty instance, returned by GenreData.getImages when no images are set.
     */
    public static final ImagesData EMPTY = new ImagesData();

    /**
     * Cache from image type to the images of that type; null until the first lookup and reset to
     * null whenever the list changes.
     */
    @Transient
    private HashMap<String, AdaptiveImageData> mAdaptiveImages;

    @ParcelProperty("images")
    @ParcelPropertyConverter(TypedListConverter.class)
    @NonNull
    final List<ImageData> mImages;

    public ImagesData() {
        mImages = new ArrayList<>(0);
    }

    @ParcelConstructor
    public ImagesData(List<ImageData> images) {
        // The given list is copied, so later changes to the caller's list do not reach this
        // object.
        mImages = new ArrayList<>(images);
    }

    private ImagesData(android.os.Parcel parcel) {
        // Reads the layout written by writeToParcel and ImagesParcelConverter.toParcel.
        mImages = parcel.createTypedArrayList(ImageData.CREATOR);
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeTypedList(mImages);
    }

    @Override
    public IImage getImage(String imageType) {
        // Falls back to the group stored under the empty type key when no image has the requested
        // type.
        return getImage(imageType, "");
    }

    @Override
    public IImage getImage(String... imageTypes) {
        ensureAdaptiveImages();
        AdaptiveImageData image = null;
        // Keys are tried in the given order and the first one with a group wins. For
        // getImage("poster", "") with only a "" group present, the "poster" lookup misses and the
        // "" group is returned; if neither exists the result is ImageData.EMPTY.
        for (String key : imageTypes) {
            image = mAdaptiveImages.get(key);
            if (image != null) {
                break;
            }
        }
        return (IImage) (image == null ? ImageData.EMPTY : image);
    }

    private void ensureAdaptiveImages() {
        if (mAdaptiveImages == null) {
            mAdaptiveImages = new HashMap<>();
            for (ImageData imageData : mImages) {
                addImageToAdaptive(imageData);
            }
        }
    }

    private void addImageToAdaptive(@Nullable ImageData imageData) {
        if (imageData != null) {
            // Images sharing a type go into one AdaptiveImageData, created the first time that
            // type is seen; null entries in the list are skipped.
            AdaptiveImageData adaptiveImage = mAdaptiveImages.get(imageData.getImageType());
            if (adaptiveImage == null) {
                adaptiveImage = new AdaptiveImageData();
                mAdaptiveImages.put(imageData.getImageType(), adaptiveImage);
            }
            adaptiveImage.addImage(imageData);
        }
    }

    @Override
    public boolean add(ImageData object) {
        // The cache is cleared only when the list actually changed, so the next lookup rebuilds
        // it.
        boolean result = mImages.add(object);
        if (result) {
            mAdaptiveImages = null;
        }
        return result;
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends ImageData> collection) {
        boolean result = mImages.addAll(collection);
        if (result) {
            mAdaptiveImages = null;
        }
        return result;
    }

    @Override
    public void clear() {
        mImages.clear();
        mAdaptiveImages = null;
    }

    @Override
    public boolean contains(Object object) {
        return mImages.contains(object);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> collection) {
        return mImages.containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return mImages.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<ImageData> iterator() {
        final Iterator<ImageData> it = mImages.iterator();
        // The list iterator is wrapped so that removing through it also clears the cache.
        return new Iterator<ImageData>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public ImageData next() {
                return it.next();
            }

            @Override
            public void remove() {
                it.remove();
                mAdaptiveImages = null;
            }
        };
    }

    @Override
    public boolean remove(Object object) {
        boolean result = mImages.remove(object);
        if (result) {
            mAdaptiveImages = null;
        }
        return result;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection) {
        boolean result = mImages.removeAll(collection);
        if (result) {
            mAdaptiveImages = null;
        }
        return result;
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> collection) {
        boolean result = mImages.retainAll(collection);
        if (result) {
            mAdaptiveImages = null;
        }
        return result;
    }

    @Override
    public int size() {
        return mImages.size();
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return mImages.toArray();
    }

    @NonNull
    @Override
    public <T> T[] toArray(@NonNull T[] array) {
        return mImages.toArray(array);
    }

    @Override
    public boolean equals(Object o) {
        // Only the image lists are compared; the cache is derived from them and plays no part.
        if (this == o) return true;
        if (!(o instanceof ImagesData)) return false;

        ImagesData that = (ImagesData) o;

        return mImages.equals(that.mImages);

    }

    @Override
    public int hashCode() {
        return mImages.hashCode();
    }

    public static final Parcelable.Creator<ImagesData> CREATOR = new Parcelable.Creator<ImagesData>() {
        @Override
        public ImagesData createFromParcel(android.os.Parcel parcel) {
            return new ImagesData(parcel);
        }

        @Override
        public ImagesData[] newArray(int i) {
            return new ImagesData[i];
        }
    };

    public static class ImagesParcelConverter implements ParcelConverter<ImagesData> {
        @Override
        public void toParcel(ImagesData input, android.os.Parcel parcel) {
            // Serves as the converter for GenreData's images property, writing the same typed list
            // as writeToParcel so fromParcel can reuse the parcel constructor.
            parcel.writeTypedList(input.mImages);
        }

        @Override
        public ImagesData fromParcel(android.os.Parcel parcel) {
            return new ImagesData(parcel);
        }
    }

}
