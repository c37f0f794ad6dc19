/*
 * Prefixes a DIAL app id to form the control category shared by routes and intents.
 */
package com.talnemex.libdial.mediaroute;

public class DialMediaControlIntent {
    private static final String CATEGORY_DIAL = "category_dial_";

    public static String categoryForDial(String dialId) {
        return CATEGORY_DIAL + dialId;
    }
}
