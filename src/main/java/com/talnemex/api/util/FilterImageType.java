/*
 * Strips each item's images down to an allowed set of image types, editing the items' image
 * collections in place. The same response is then returned, so it can be used as a map step.
 */
package com.talnemex.api.util;

import com.talnemex.content.IImagesContent;
import com.talnemex.data.ImageData;
import com.talnemex.data.ImagesData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.functions.Func1;

public class FilterImageType<T extends IImagesContent> implements Func1<ListItemsResponse<T>, ListItemsResponse<T>> {

    private final HashSet<String> mTypes;


    /**
     * The allowed types are matched exactly with HashSet lookup. Passing no types removes every
     * image.
     */
    public FilterImageType(String... allowedImageTypes) {
        mTypes = new HashSet<>();
        mTypes.addAll(Arrays.asList(allowedImageTypes));
    }

    @Override
    public ListItemsResponse<T> call(ListItemsResponse<T> response) {
        List<ImageData> imagesToKeep;
        for (T item : response.getData()) {
            // A fresh list is made for each item so kept images never carry over between items.
            imagesToKeep = new ArrayList<>();
            final ImagesData images = item.getImages();
            for (ImageData image : images) {
                if (mTypes.contains(image.getImageType())) {
                    imagesToKeep.add(image);
                }
            }
            // The item's own image collection is emptied and refilled, rather than replaced. For
            // example, with only "A" allowed, images A, B and A leave A and A.
            images.clear();
            images.addAll(imagesToKeep);
        }
        return response;
    }
}
