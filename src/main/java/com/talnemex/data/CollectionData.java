/*
 * Holds a content collection's type tag, id and display name, and can be parceled through its own
 * Parcelable methods or through the Parceler wrapper driven by the @Parcel annotations. Callers
 * read id and name through getters that turn null into an empty string, and check what kind of
 * collection it is with isType against the TYPE_ constants. createFavoriteChannelsCollection
 * builds the one preset collection, whose name comes from an app string resource.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.talnemex.app.TvApplication;
import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.lib.R;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class CollectionData extends BaseParcelable {
    public static final String TYPE_CHANNELS = "channels_collection";
    public static final String TYPE_FAVORITE_CHANNELS = "favorite_channels";
    public static final String TYPE_SERIES = "series_collection";
    public static final String TYPE_MOVIES = "movies_collection";
    public static final String TYPE_MOVIES_POSTERS = "movies_poster_collection";
    public static final String TYPE_CHANNELS_LOGO = "channels_logo_collection";

    /**
     * The type tag compared by isType. It may be null, and getItemObject returns it unchanged.
     */
    @ParcelProperty("object")
    String object;

    @ParcelProperty("id")
    String id;

    @ParcelProperty("name")
    String name;

    @ParcelConstructor
    CollectionData() {}

    /**
     * Reads object, id and name in that order, which must match writeToParcel below.
     */
    protected CollectionData(android.os.Parcel in) {
        object = in.readString();
        id = in.readString();
        name = in.readString();
    }

    protected CollectionData(String object, String id, String name) {
        this.object = object;
        this.id = id;
        this.name = name;
    }

    public
    @NonNull
    String getId() {
        return id == null ? "" : id;
    }

    public
    @NonNull
    String getName() {
        return name == null ? "" : name;
    }

    public String getItemObject() {
        return object;
    }

    public boolean isType(final String type) {
        // TextUtils.equals handles null, so isType(null) is true when object is null and false for
        // any non-null type in that case.
        return TextUtils.equals(object, type);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(object);
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<CollectionData> CREATOR = new Parcelable.Creator<CollectionData>() {
        @Override
        public CollectionData createFromParcel(android.os.Parcel in) {
            return new CollectionData(in);
        }

        @Override
        public CollectionData[] newArray(int size) {
            return new CollectionData[size];
        }
    };

    public static CollectionData createFavoriteChannelsCollection() {
        // The id stays null, so getId returns an empty string for this collection.
        return new CollectionData(TYPE_FAVORITE_CHANNELS, null, getString(R.string.my_channels));
    }

    private static String getString(@StringRes int res) {
        // Looks the text up through the application object rather than a passed-in Context, so
        // callers need no Context of their own.
        return TvApplication.getInstance().getString(res);
    }
}
