package com.talnemex.sociallib.facebook;

/**
 * The share screen fixed to landscape orientation (see the manifest).
 */
public class ShareActivityLandscape extends ShareActivity {
}
