/*
 * Checks how server page descriptions map to page ids: the uid and object type are parsed into
 * PageData, and the mapping's result is compared.
 */
package com.talnemex.handlers;

import com.dradanor.AppProcess;
import com.google.gson.Gson;
import com.talnemex.app.Page;
import com.talnemex.data.PageData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Which page id a server page opens: the drawer entry, its icon and the main page all rest on it.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogSegmentsManagerTest {
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * The JSON is built by concatenation without escaping, so uid and object must not contain
     * quotes.
     */
    private static String action(String uid, String object) {
        final PageData page = new Gson().fromJson("{\"uid\": \"" + uid + "\", \"object\": \"" + object + "\"}", PageData.class);
        return CatalogSegmentsManager.get().getPageAction(page);
    }

    @Test
    public void serverPagesMapToPageIds() {
        // A main page maps to PROMO whatever its uid, and the built-in uid "main" maps there too.
        assertEquals(Page.PROMO, action("home", "main_page"));
        assertEquals(Page.PROMO, action("main", "built_in_page"));
        assertEquals(Page.SERIALS, action("series", "built_in_page"));
        assertEquals(Page.EPG, action("epg", "built_in_page"));
        // A built-in uid with no named constant comes back as the uid itself.
        assertEquals("radio", action("radio", "built_in_page"));
        assertEquals(Page.COLLECTIONS_PAGE, action("movies", "content_page"));
        // Content pages map to the collections page, while web pages return their uid.
        assertEquals("news", action("news", "web_page"));
        // A null page falls back to the stub page.
        assertEquals(Page.STUB_PAGE, CatalogSegmentsManager.get().getPageAction(null));
    }
}
