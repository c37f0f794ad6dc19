/*
 * A genre's identity, display name, filter code and images.
 */
package com.talnemex.baselib.mediacontent;

public interface Genre {
	String getId();

	String getName();

	String getFilterCode();

	ImageMap getImages();
}
