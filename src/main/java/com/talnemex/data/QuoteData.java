/*
 * Holds a quote as an id, an author image and text, with getters that replace null with an empty
 * string or ImageData.EMPTY. The @ParcelProperty names bind the fields for the field-based
 * QuoteData$$Parcelable format. CREATOR, the protected constructor and writeToParcel form a
 * separate Parcelable format ordered id, author, text.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@org.parceler.Parcel
public class QuoteData extends BaseParcelable {
    /**
     * Shared instance with every field null, so its getters return the empty fallbacks.
     */
    public static final QuoteData EMPTY = new QuoteData();
    public static final Parcelable.Creator<QuoteData> CREATOR = new Parcelable.Creator<QuoteData>() {
        @Override
        public QuoteData createFromParcel(android.os.Parcel in) {
            return new QuoteData(in);
        }

        @Override
        public QuoteData[] newArray(int size) {
            return new QuoteData[size];
        }
    };
    @ParcelProperty("id")
    String id;
    @ParcelProperty("author")
    ImageData author;
    @ParcelProperty("text")
    String text;

    @ParcelConstructor
    public QuoteData() {
    }

    protected QuoteData(android.os.Parcel in) {
        id = in.readString();
        // Counterpart of writeParcelableItem in writeToParcel; this read must stay between id and
        // text to keep the two in step.
        author = readParcelableItem(in, ImageData.CREATOR);
        text = in.readString();
    }

    @NonNull
    public String getId() {
        return id == null ? "" : id;
    }

    @NonNull
    public ImageData getAuthor() {
        return author == null ? ImageData.EMPTY : author;
    }

    @NonNull
    public String getText() {
        return text == null ? "" : text;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        writeParcelableItem(author, flags, dest);
        dest.writeString(text);
    }
}
