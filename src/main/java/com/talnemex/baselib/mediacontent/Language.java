/*
 * Marker type with no methods; Channel.getLanguage returns it.
 */
package com.talnemex.baselib.mediacontent;

public interface Language {
}
