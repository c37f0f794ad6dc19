/*
 * Series details screen built from a SerialData parcel passed under "item" and displayed with a
 * SeriesDetailsView in its own stub layout.
 */
package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.data.SerialData;
import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.SeriesDetails;
import com.talnemex.v3.presenter.SeriesDetailsPresenter;
import com.talnemex.v3.view.SeriesDetailsView;
import com.talnemex.v3.view.ViewContext;

public class SerialDetailsStubActivity extends MvpBindingActivity<SeriesDetailsPresenter, SeriesDetails.View> {
    @NonNull
    @Override
    protected SeriesDetailsPresenter createMvpPresenter() {
        SerialData serialData = getArgumentsSafe().getParcelable("item");
        // The second presenter argument is null; the series data is the only input this screen
        // supplies.
        return new SeriesDetailsPresenter(serialData, null);
    }

    @NonNull
    @Override
    protected SeriesDetails.View createBindableView(ViewContext context) {
        return new SeriesDetailsView(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_serial_details_stub;
    }
}
