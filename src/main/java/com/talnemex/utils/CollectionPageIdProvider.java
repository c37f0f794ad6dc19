package com.talnemex.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.data.PageData;
import com.talnemex.pagemanager.FragmentPageRegistryBase;

/**
 * Builds a page id by appending a content key from the arguments to the page tag. The key is the
 * "id" string, or, if that is empty, the uid of the PageData stored under "item". Example: tag
 * "collection" with id "42" gives "collection42". With no arguments, the tag alone is used.
 */
public class CollectionPageIdProvider implements FragmentPageRegistryBase.PageIdProvider {
    @Override
    public String getPageId(String pageTag, Bundle args) {
        String pageId = pageTag;
        if (args != null) {
            String type = args.getString("id");
            if (TextUtils.isEmpty(type)) {
                PageData pageData = args.getParcelable("item");
                if (pageData != null) {
                    type = pageData.getUid();
                }
            }
            if (type != null) {
                pageId = pageId + type;
            }
        }
        return pageId;
    }
}
