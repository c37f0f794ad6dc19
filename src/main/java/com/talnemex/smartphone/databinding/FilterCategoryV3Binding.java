/*
 * Binds a FilterCategoryView model to a row with a title, a content text, a clear icon, a
 * clickable info area and a container whose visibility follows the model's filter-enabled flag.
 * setModel and three observer slots each set a bit in mDirtyFlags and request a rebind; the slots
 * watch the model itself, its filterEnabled ObservableBoolean and its content ObservableField.
 * executeBindings later takes and clears those bits and refreshes only the views whose mask
 * matches. The two nested observables are re-read and re-registered inside executeBindings, so
 * replacing the model also moves those listeners to the new model's fields. Instances come from
 * the static inflate and bind methods, which check the root tag first.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.view.FilterCategoryView;

public class FilterCategoryV3Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that carry an id but no binding expression; through this map the separator lands at
     * index 5 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.separator, 5);
    }


    // views
    public final ImageView clear;

    public final TextView content;

    public final LinearLayout info;

    public final LinearLayout itemContainer;

    public final View separator;

    public final TextView title;


    // variables
    private FilterCategoryView mModel;


    /**
     * Bit 1 means filterEnabled changed, bit 2 content changed, bit 4 the model was replaced or
     * changed as a whole, and bit 8 a full refresh. It starts with every bit set, but the
     * constructor's invalidateAll replaces that with 8 before any pass runs.
     */
    private long mDirtyFlags = -1;

    public FilterCategoryV3Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three observer slots: 0 for filterEnabled, 1 for content and 2 for the model; these
        // numbers must match the switch in onFieldChange.
        super(bindingComponent, root, 3);

        // Collects the layout's six views into an array; the fixed indices and casts below must
        // match that layout, or a ClassCastException or a wrong view results.
        final Object[] bindings = mapBindings(bindingComponent,
                root,
                6,
                sIncludes,
                sViewsWithIds);

        this.clear = (ImageView) bindings[1];
        // Binding tags are cleared once each view is captured; the separator is skipped because it
        // is found by id, not by tag.
        this.clear.setTag(null);

        this.content = (TextView) bindings[4];
        this.content.setTag(null);

        this.info = (LinearLayout) bindings[2];
        this.info.setTag(null);

        this.itemContainer = (LinearLayout) bindings[0];
        this.itemContainer.setTag(null);

        this.separator = (View) bindings[5];

        this.title = (TextView) bindings[3];
        this.title.setTag(null);

        setRootTag(root);

        // Schedules the first pass so every view is filled even before a model is set; with no
        // model, all values stay at their null or false defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 8 alone passes every mask in executeBindings
            // (0xd, 0xe and 0xc), so one bit forces a full refresh.
            mDirtyFlags = 8L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 51 is accepted; any other id returns false, so the caller knows this
        // binding has no such variable.
        switch (variableId) {
            case 51:
                setModel((FilterCategoryView) variable);
                break;
            default:
                variableSet = false;
                break;
        }

        return variableSet;
    }


    public void setModel(FilterCategoryView model) {
        // Moves slot 2's listener from the old model to the new one before storing it, so later
        // notifications from the old model no longer mark this binding dirty.
        updateRegistration(2, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }

        // Bit 4 passes all three masks, so every view is refreshed from the new model.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public FilterCategoryView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The casts are unchecked; each slot only ever holds the type its
                // updateRegistration call passed in.
                return onChangeModelFilterEnabled((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelContent((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeModel((FilterCategoryView) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelFilterEnabled(ObservableBoolean modelFilterEnabled, int fieldId) {
        switch (fieldId) {
            // Only field id 0, the id these observables report when their value is set, marks the
            // bit; returning true tells the base class a rebind is needed.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelContent(ObservableField<String> modelContent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModel(FilterCategoryView model, int fieldId) {
        switch (fieldId) {
            // Only a whole-model notification (id 0) is handled; other property ids from the model
            // are ignored here.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change arriving mid-pass sets fresh
            // bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean modelFilterEnabled = null;
        android.databinding.ObservableField<java.lang.String> modelContent = null;
        java.lang.String modelContentGet = null;
        java.lang.String modelTitle = null;
        com.talnemex.v3.view.FilterCategoryView model = mModel;
        android.view.View.OnClickListener modelOnClickListener = null;
        boolean modelFilterEnabledGet = false;
        android.view.View.OnClickListener modelOnClearClickListener = null;

        // Example: content.set(...) leaves only bit 2; 2 & 0xe is nonzero, so content is re-read
        // and set, while 2 & 0xd and 2 & 0xc are zero, leaving visibility, title and listeners
        // untouched.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.filterEnabled
                        modelFilterEnabled = model.isFilterEnabled();
                    }
                    // Runs after every model read, so slot 0 follows whichever filterEnabled field
                    // the current model exposes.
                    updateRegistration(0, modelFilterEnabled);


                    if (modelFilterEnabled != null) {
                        // read model.filterEnabled.get()
                        modelFilterEnabledGet = modelFilterEnabled.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (model != null) {
                        // read model.content
                        modelContent = model.getContent();
                    }
                    // Same as slot 0: slot 1 is re-pointed at the current model's content field on
                    // every matching pass.
                    updateRegistration(1, modelContent);


                    if (modelContent != null) {
                        // read model.content.get()
                        modelContentGet = modelContent.get();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {



                    if (model != null) {
                        // read model.title
                        modelTitle = model.getTitle();
                        // read model.onClickListener
                        modelOnClickListener = model.getOnClickListener();
                        // read model.onClearClickListener
                        modelOnClearClickListener = model.getOnClearClickListener();
                    }
            }
        }
        // Title and both listeners are plain reads refreshed only by setModel, a whole-model
        // notification or a full refresh; a later change to them inside the model is not seen
        // until then.
        if ((dirtyFlags & 0xcL) != 0) {

            ModelUtils.setDelayedClickListener(this.clear, modelOnClearClickListener);
            ModelUtils.setDelayedClickListener(this.info, modelOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelTitle);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, modelContentGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no model or no filterEnabled field, false is passed.
            ModelUtils.setVisibility(this.itemContainer, modelFilterEnabledGet);
        }
    }

    public static FilterCategoryV3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FilterCategoryV3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FilterCategoryV3Binding)android.databinding.DataBindingUtil.<FilterCategoryV3Binding>inflate(inflater, R.layout.filter_category_v3, root, attachToRoot, bindingComponent);
    }
    public static FilterCategoryV3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FilterCategoryV3Binding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.filter_category_v3, null, false), bindingComponent);
    }
    public static FilterCategoryV3Binding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FilterCategoryV3Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag marks a root inflated from the filter_category_v3 layout; any other view is
        // rejected with a RuntimeException.
        if (!"layout/filter_category_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterCategoryV3Binding(bindingComponent, view);
    }
}
