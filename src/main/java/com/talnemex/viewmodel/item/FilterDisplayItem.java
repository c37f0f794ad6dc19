/*
 * Base view model for one filter row: holds the filter options, each with an enabled flag, shows
 * the enabled names joined by commas and hides the row when none is enabled. Tapping the row opens
 * a dialog built on the current options, and pressing choose hands the dialog's result back to
 * setData. setData with null makes the subclass run loadData, which fetches asynchronously and
 * returns through setData; until then showDialog does nothing. onPause closes any open dialog.
 */
package com.talnemex.viewmodel.item;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.CallSuper;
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
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterDisplayItem extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {

    /**
     * Null until setData gets a list; getContent and clear treat null as no options.
     */
    private ArrayList<FilterStateData> mDataList;
    /**
     * The dialog on screen or null; the dismiss listener clears it so onPause does not dismiss it
     * twice.
     */
    private AlertDialog mDialog;

    private final String mTitle;
    private final int mAlertTitleRes;

    public FilterDisplayItem(ViewModelContextDeprecated context, String title, int alertResTitle) {
        super(context);
        mTitle = title;
        mAlertTitleRes = alertResTitle;
    }

    public void showDialog() {
        if (mDataList != null) {
            // Themed wrapper so the inflated layout uses TvTheme, while the dialog itself is built
            // on the activity.
            Context context = new ContextThemeWrapper(getContext().getViewContext(), R.style.TvTheme);
            FilterDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.filter_dialog, null, false);
            final DialogFilterItemsList model = new DialogFilterItemsList(getData());
            binding.setModel(model);
            mDialog = new AlertDialog.Builder(getContext().getActivity())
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
                            // A null result from the dialog model would start loadData through
                            // setData.
                            setData(model.getFilterData());
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    public void setData(ArrayList<FilterStateData> data) {
        if (data != null) {
            mDataList = data;
            notifyChange();
        } else {
            // Null means reload: the subclass fetches and calls back with a list.
            loadData();
        }
    }

    @Override
    public void onResume() {}

    /**
     * Dismissing here keeps an open dialog from outliving the paused screen; overrides must call
     * through.
     */
    @CallSuper
    @Override
    public void onPause() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected abstract void loadData();

    @Bindable
    public int getItemVisibility() {
        // Hidden while no option is enabled, since getContent is then empty.
        return TextUtils.isEmpty(getContent()) ? View.GONE : View.VISIBLE;
    }

    public String getTitle() {
        return mTitle;
    }

    public ArrayList<FilterStateData> getData() {
        return mDataList;
    }

    @Bindable
    public String getContent() {
        // Names of enabled options in list order, joined by ", "; empty when no options are loaded
        // or none is enabled.
        List<String> enabledListNames = new ArrayList<>();
        if (mDataList != null) {
            for (FilterStateData filterStateData : mDataList) {
                if (filterStateData.getEnabled()) {
                    enabledListNames.add(filterStateData.getData().getName());
                }
            }
        }

        return enabledListNames.isEmpty() ?
                "" : TextUtils.join(", ", enabledListNames);
    }

    /**
     * Disables every option in place and rebinds, which hides the row; does nothing before data
     * arrives.
     */
    public void clear() {
        if (mDataList != null) {
            for (FilterStateData filterStateData : mDataList) {
                filterStateData.setEnabled(false);
            }
            notifyChange();
        }
    }

    /**
     * Wraps each source item as a disabled option; null input gives an empty list, which setData
     * keeps instead of reloading.
     */
    protected ArrayList<FilterStateData> wrapData(List<? extends IFilterData> data) {
        ArrayList<FilterStateData> result = new ArrayList<>();
        if (data != null) {
            for (IFilterData item : data) {
                result.add(new FilterStateData(item, false));
            }
        }
        return result;
    }

    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialog();
        }
    };

    public final View.OnClickListener onClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clear();
        }
    };
}
