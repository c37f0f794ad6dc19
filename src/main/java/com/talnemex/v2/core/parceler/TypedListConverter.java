/*
 * Converts a List to and from a Parcel for Parceler. The layout is a size header, where -1 marks
 * null and 0 an empty list, then one Parcelable creator taken from the first item, then every item
 * in that creator's format. fromParcel reads the layout back in exactly this order, so the two
 * methods must change together.
 */
package com.talnemex.v2.core.parceler;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.utils.ParcelUtil;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;
import org.parceler.TypeRangeParcelConverter;

public class TypedListConverter implements TypeRangeParcelConverter<List, List> {

    private static final int NULL = -1;

    @Override
    public void toParcel(final List input, final Parcel parcel) {
        if (input == null) {
            parcel.writeInt(NULL);
        } else if (input.isEmpty()) {
            parcel.writeInt(0);
        } else {
            final int size = input.size();
            parcel.writeInt(size);
            // The creator is written once; all items are expected to share it.
            final Parcelable firstItemInList = Parcels.wrap(input.get(0));
            BaseParcelable.writeParcelableCreator(firstItemInList, parcel);
            firstItemInList.writeToParcel(parcel, 0);
            // The loop starts at 1 because the first item was already written just above, right
            // after the creator.
            for (int i = 1; i < size; i++) {
                Parcels.wrap(input.get(i)).writeToParcel(parcel, 0);
            }
        }
    }

    @Override
    public List fromParcel(final Parcel parcel) {
        final List<Object> result;
        final int size = parcel.readInt();
        if (size == NULL) {
            result = null;
        } else {
            result = new ArrayList<>(size);
            if (size != 0) {
                Parcelable.Creator creator = BaseParcelable.readParcelableCreator(ParcelUtil.mBundleClassLoader, parcel);
                // If no creator can be read, the result stays an empty list even when size was
                // positive.
                if (creator != null) {
                    for (int i = 0; i < size; i++) {
                        // The creator rebuilds each wrapper, and unwrap returns the plain object
                        // that Parcels.wrap wrapped on the write side.
                        result.add(Parcels.<Object>unwrap((Parcelable) creator.createFromParcel(parcel)));
                    }
                }
            }
        }
        return result;
    }

}
