/*
 * Extends the shared VOD details view with a movie duration shown as whole minutes and a plural
 * unit word.
 */
package com.talnemex.v3.view;

import android.content.res.Resources;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.talnemex.app.TvApplication;
import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.MovieDetails;
import com.talnemex.v3.items.MovieDetailsItem;

import java.util.Locale;

public class MovieDetailsView extends VodDetailsView<MovieDetails.Presenter, MovieDetailsItem> implements MovieDetails.View {

    private final ObservableField<String> mDurationInMinutes = new ObservableField<>();

    public MovieDetailsView(ViewContext context) {
        super(context);
    }

    @NonNull
    public ObservableField<String> getDurationInMinutes() {
        return mDurationInMinutes;
    }

    @Override
    public void showDetails(MovieDetailsItem item) {
        super.showDetails(item);
        // Integer division drops leftover seconds: 5,399 s gives 89 minutes, and anything under 60
        // s gives 0, which is shown as an empty string.
        final int minutes = item.getDurationInSeconds() / 60;
        final Resources resources = TvApplication.getInstance().getResources();
        if (minutes == 0) {
            mDurationInMinutes.set("");
        } else {
            // The number is formatted in the default locale and the plural word comes from the
            // app's resources.
            mDurationInMinutes.set(String.format(Locale.getDefault(), "%d %s",
                    minutes, resources.getQuantityString(R.plurals.minute, minutes)));
        }
    }
}
