/*
 * Narrows a list of related content to items that share the reference content's first genre,
 * dropping the reference content itself. In every other case the response is returned unchanged.
 */
package com.talnemex.api.util;

import android.text.TextUtils;

import com.talnemex.content.IContent;
import com.talnemex.content.IGenreContent;
import com.talnemex.data.GenreData;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func2;

public class GenresContentFilter implements Func2<IContent, ListItemsResponse<? extends IContent>, ListItemsResponse<? extends IContent>> {
    @Override
    public ListItemsResponse<? extends IContent> call(IContent content, ListItemsResponse<? extends IContent> response) {
        if (content instanceof IGenreContent) {
            // Only the first element is checked for IGenreContent, and that check then stands for
            // the whole list; an empty list is returned as is.
            if (!response.getData().isEmpty() && response.getData().get(0) instanceof IGenreContent) {
                List<? extends IContent> items = response.getData();
                List<IContent> filteredItems = new ArrayList<>();
                if (!((IGenreContent) content).getGenres().isEmpty()) {
                    // The first genre of the reference content is cast to GenreData and only its
                    // id is compared. When the reference has no genres, the unfiltered response is
                    // returned.
                    final String genreId = ((GenreData) ((IGenreContent) content).getGenres().get(0)).getId();
                    final String contentId = content.getId();

                    // An element is kept when its first genre has the same id and it is not the
                    // reference itself. For example, reference X with genre g1 and items X(g1),
                    // Y(g1), Z(g2) gives [Y].
                    for (IGenreContent element : (List<IGenreContent>) (List) items) {
                        if (!element.getGenres().isEmpty() &&
                                TextUtils.equals(genreId, ((GenreData) element.getGenres().get(0)).getId()) &&
                                !TextUtils.equals(contentId, element.getId())) {
                            filteredItems.add(element);
                        }
                    }
                    response = new ListItemsResponse<>(filteredItems, response.getMeta());
                }
            }
        }
        return response;
    }
}
