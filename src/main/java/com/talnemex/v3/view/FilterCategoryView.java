/*
 * Backs one filter category row: a title from a string resource, a summary of applied filter names
 * and an enabled flag. Its click listeners ask the presenter to open the selection dialog or to
 * clear the filters. The dialog lists all filters with the selected codes pre-checked, and its
 * confirm button sends the checked codes to the presenter. The presenter reports the applied set
 * through showAppliedFilters, which updates the summary. The open dialog is kept in a field so
 * that detaching the presenter can close it.
 */
package com.talnemex.v3.view;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.talnemex.content.IFilterData;
import com.talnemex.data.FilterStateData;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.FilterDialogBinding;
import com.talnemex.v3.contract.FilterCategory;
import com.talnemex.viewmodel.item.DialogFilterItemsList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FilterCategoryView extends ObservableView<FilterCategory.Presenter> implements FilterCategory.View {

    private final String mTitle;
    private final int mAlertTitleRes;
    private final ObservableField<String> mContent = new ObservableField<>();
    private final ObservableBoolean mIsFilterEnabled = new ObservableBoolean(false);
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().showSelectionDialog();
        }
    };
    private final View.OnClickListener mOnClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passing null is how clearing is signalled, whereas choosing nothing in the dialog
            // sends an empty list instead.
            getPresenter().applyFilters(null);
        }
    };
    /**
     * The open selection dialog, or null; reset by its dismiss listener and by
     * onPresenterDetached.
     */
    private AlertDialog mDialog;

    public FilterCategoryView(ViewContext context, int nameRes, int alertTitleRes) {
        super(context);
        mTitle = getString(nameRes);
        mAlertTitleRes = alertTitleRes;
    }

    public String getTitle() {
        return mTitle;
    }

    public ObservableField<String> getContent() {
        return mContent;
    }


    public ObservableBoolean isFilterEnabled() {
        return mIsFilterEnabled;
    }

    public View.OnClickListener getOnClearClickListener() {
        return mOnClearClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @Override
    public void showSelectionDialog(List<IFilterData> allFilters, Set<String> selectedFilters) {
        // The themed context styles the inflated dialog content and supplies its title string,
        // while the dialog itself is built on the plain activity.
        final Context context = new ContextThemeWrapper(getActivity(), R.style.TvTheme);
        final FilterDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.filter_dialog, null, false);
        final List<FilterStateData> filterStates = new ArrayList<>();
        for (IFilterData filterData : allFilters) {
            // Each filter starts checked when its code is in the selected set.
            filterStates.add(new FilterStateData(filterData, selectedFilters.contains(filterData.getFilterCode())));
        }
        final DialogFilterItemsList model = new DialogFilterItemsList(filterStates);
        binding.setModel(model);
        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle(Html.fromHtml(String.format("<b>%s</b>", context.getString(mAlertTitleRes))))
                .setView(binding.getRoot())
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDialog = null;
                    }
                })
                .setPositiveButton(R.string.choose, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyFiltersFromDialog(model.getFilterData());
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showAppliedFilters(List<IFilterData> allFilters, Set<String> appliedFilters) {
        final List<String> selected = new ArrayList<>();
        for (IFilterData filterData : allFilters) {
            // Names follow the order of allFilters, and applied codes not found there are ignored;
            // with filters a:News, b:Sport, c:Kids and codes {a, c} the summary reads News, Kids.
            if (appliedFilters.contains(filterData.getFilterCode())) {
                selected.add(filterData.getName());
            }
        }
        if (!selected.isEmpty()) {
            mIsFilterEnabled.set(true);
            mContent.set(TextUtils.join(", ", selected));
        } else {
            // With nothing applied the row is disabled and its summary is cleared to null.
            mIsFilterEnabled.set(false);
            mContent.set(null);
        }
    }

    private void applyFiltersFromDialog(ArrayList<FilterStateData> states) {
        final List<String> selectedCodes = new ArrayList<>();
        for (FilterStateData stateData : states) {
            if (stateData.getEnabled()) {
                selectedCodes.add(stateData.getData().getFilterCode());
            }
        }
        getPresenter().applyFilters(selectedCodes);
    }

    @Override
    protected void onPresenterDetached() {
        super.onPresenterDetached();
        // Closes any dialog still open once the presenter is detached, so no dialog outlives the
        // presenter it reports to.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
