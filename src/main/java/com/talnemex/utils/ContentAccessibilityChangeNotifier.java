/*
 * A separate notifier with its own listener list, created eagerly as a single instance that only
 * getInstance exposes.
 */
package com.talnemex.utils;

public class ContentAccessibilityChangeNotifier extends ContentChangeNotifier{

    private static final ContentAccessibilityChangeNotifier INSTANCE = new ContentAccessibilityChangeNotifier();

    public static ContentAccessibilityChangeNotifier getInstance() {
        return INSTANCE;
    }

    private ContentAccessibilityChangeNotifier() {
    }
}
