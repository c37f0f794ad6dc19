package com.talnemex.sociallib.facebook;

/**
 * The share screen fixed to portrait orientation (see the manifest).
 */
public class ShareActivityPortrait extends ShareActivity {
}
