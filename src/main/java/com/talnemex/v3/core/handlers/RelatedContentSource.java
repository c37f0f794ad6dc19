/*
 * Gives click handlers the related data list when they ask for it.
 */
package com.talnemex.v3.core.handlers;

import com.talnemex.api.lists.DataListBase;

public interface RelatedContentSource {
    DataListBase<?> getRelated();
}
