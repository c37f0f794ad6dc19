/*
 * Each constructor fills one insertion-ordered map. The copy constructor starts from another
 * query's parameters, and the other two start from filter selections. fieldsOf(type).are(...) then
 * adds a fields entry and returns the same query for chaining. getParams hands out the live map,
 * not a copy.
 */
package com.talnemex.api.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.content.IFilterData;
import com.talnemex.v2.data.FilterData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query parameters of a catalogue request: the filters (genres, languages, countries: lists of
 * filter codes, comma separated) and the fields asked for per content type ("fields[channel]").
 */
public class ApiQuery {

    /**
     * The FilterData constructor reads these names by index, so their order must stay genres,
     * languages, countries.
     */
    private static final String[] FILTERS = {"genres", "languages", "countries"};

    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

    public ApiQuery(ApiQuery query) {
        if (query != null) {
            mParams.putAll(query.mParams);
        }
    }

    public ApiQuery(FilterData filter) {
        if (filter != null) {
            put(FILTERS[0], filter.getGenres());
            put(FILTERS[1], filter.getLanguages());
            put(FILTERS[2], filter.getCountries());
        }
    }

    /**
     * A filter bundle as FilterDashboard builds it: lists of IFilterData under the filter names.
     */
    public ApiQuery(Bundle filter) {
        if (filter != null) {
            for (String name : FILTERS) {
                // A filter absent from the bundle adds no parameter.
                final ArrayList<IFilterData> items = filter.getParcelableArrayList(name);
                if (items != null) {
                    final List<String> codes = new ArrayList<>();
                    for (IFilterData item : items) {
                        codes.add(item.getFilterCode());
                    }
                    put(name, codes);
                }
            }
        }
    }

    public Fields fieldsOf(String type) {
        return new Fields(type);
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    private void put(String name, List<String> values) {
        // Null or empty lists add no key, so no empty "genres=" parameter is sent; ["a","b"]
        // becomes "a,b".
        if (values != null && !values.isEmpty()) {
            mParams.put(name, TextUtils.join(",", values));
        }
    }

    /**
     * Inner class, so are() writes into the enclosing query's map.
     */
    public class Fields {
        private final String mType;

        Fields(String type) {
            mType = type;
        }

        public ApiQuery are(String... fields) {
            // fieldsOf("channel").are("id","name") stores "fields[channel]" = "id,name"; a second
            // call for the same type replaces it.
            mParams.put("fields[" + mType + "]", TextUtils.join(",", fields));
            return ApiQuery.this;
        }
    }
}
