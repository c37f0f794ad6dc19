/*
 * Holds three string lists and can travel in a Parcel in two ways. Through Parceler, it is rebuilt
 * with the annotated three-list constructor. Directly as a Parcelable, its own CREATOR reads the
 * lists back in the order writeToParcel writes them. The static equals compares two instances list
 * by list as unordered collections, treating a null list and an empty one alike.
 */
package com.talnemex.v2.data;

import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class FilterData extends BaseParcelable {

    /**
     * The fields are package-private, and the Parceler wrapper in this package reads them directly
     * when writing.
     */
    @ParcelProperty("genres")
    List<String> mGenres;

    @ParcelProperty("languages")
    List<String> mLanguages;

    @ParcelProperty("countries")
    List<String> mCountries;

    @ParcelConstructor
    public FilterData(List<String> genres, List<String> languages, List<String> countries) {
        mGenres = genres;
        mLanguages = languages;
        mCountries = countries;
    }

    /**
     * Must read genres, languages and countries in the same order that writeToParcel writes them.
     */
    public FilterData(final android.os.Parcel in) {
        mGenres = in.createStringArrayList();
        mLanguages = in.createStringArrayList();
        mCountries = in.createStringArrayList();
    }

    /**
     * Starts with empty lists rather than null ones.
     */
    public FilterData() {
        mGenres = new ArrayList<>();
        mLanguages = new ArrayList<>();
        mCountries = new ArrayList<>();
    }

    public List<String> getGenres() {
        return mGenres;
    }

    public List<String> getLanguages() {
        return mLanguages;
    }

    public List<String> getCountries() {
        return mCountries;
    }

    @Override
    public void writeToParcel(final android.os.Parcel dest, final int flags) {
        dest.writeStringList(mGenres);
        dest.writeStringList(mLanguages);
        dest.writeStringList(mCountries);
    }

    public static final Parcelable.Creator<FilterData> CREATOR = new Parcelable.Creator<FilterData>() {
        @Override
        public FilterData createFromParcel(final android.os.Parcel in) {
            return new FilterData(in);
        }

        @Override
        public FilterData[] newArray(final int size) {
            return new FilterData[size];
        }
    };

    /**
     * Two nulls are equal and one null is not. Otherwise all three list pairs must match under
     * equalsFilters.
     */
    public static boolean equals(final FilterData first, final FilterData second) {
        boolean result = true;
        if (first == null) {
            result = second == null;
        } else if (second == null) {
            result = false;
        } else {
            result = equalsFilters(first.getGenres(), second.getGenres())
                    && equalsFilters(first.getLanguages(), second.getLanguages())
                    && equalsFilters(first.getCountries(), second.getCountries());
        }
        return result;
    }

    private static boolean equalsFilters(final List<String> first, final List<String> second) {
        final boolean secondIsEmpty = second == null || second.isEmpty();
        final boolean firstIsEmpty = first == null || first.isEmpty();
        boolean result;
        if (firstIsEmpty && secondIsEmpty) {
            result = true;
        } else if (firstIsEmpty != secondIsEmpty || first.size() != second.size()) {
            result = false;
        } else {
            // The lists are compared as sets of equal size, ignoring order. For example, [a, a, b]
            // and [a, b, b]: firstSet is {a, b}, every item of the second list is in it, and the
            // second list contains all of firstSet, so the result is true.
            final HashSet<String> firstSet = new HashSet<>();
            for (final String item : first) {
                firstSet.add(item);
            }
            result = true;
            for (final String item : second) {
                if (!firstSet.contains(item)) {
                    result = false;
                    break;
                }
            }
            result = result && second.containsAll(firstSet);
        }
        return result;
    }
}
