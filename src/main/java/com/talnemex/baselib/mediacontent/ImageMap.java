package com.talnemex.baselib.mediacontent;

import com.talnemex.baselib.parcelables.IImage;

public interface ImageMap {
	IImage getImage(String imageType);

	/**
	 * The first image found among the types, in the order given.
	 */
	IImage getImage(String... imageTypes);
}
