/*
 * Binds a date item to a small row of two text views showing its day of month and day of week.
 * setModel and property callbacks from the item set bits in mDirtyFlags. executeBindings then
 * copies those bits out, reads only the properties whose masks are hit, and sets the matching
 * text. The static inflate and bind methods create the binding, and bind accepts only a view
 * tagged for this layout.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class DateItemBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included layouts and no id-only views, so mapBindings finds all three views
     * through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView dayOfMonth;
    @NonNull
    public final android.widget.TextView dayOfWeek;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.talnemex.viewmodel.item.DateItem mModel;

    public DateItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, 0, which watches the date item.
        super(bindingComponent, root, 1);
        // Slot 0 is the root, and slots 1 and 2 are the two text views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dayOfMonth = (android.widget.TextView) bindings[1];
        // Each tag used by mapBindings is cleared once the view is captured.
        this.dayOfMonth.setTag(null);
        this.dayOfWeek = (android.widget.TextView) bindings[2];
        this.dayOfWeek.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside 0xf, 0xb and 0xd, so an invalidate refreshes both texts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included bindings, so only this binding's own flags count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        switch(variableId) {
            // Only variable id 51 is handled. Other ids return false.
            case 51 :
                setModel((com.talnemex.viewmodel.item.DateItem) variable);
                return true;
        }
        return variableSet;
    }

    public void setModel(@Nullable com.talnemex.viewmodel.item.DateItem Model) {
        // Moves the slot 0 observer to the new item, or clears it when the item is null.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    /**
     * Returns the last item given to setModel, which may be null.
     */
    @Nullable
    public com.talnemex.viewmodel.item.DateItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.viewmodel.item.DateItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.viewmodel.item.DateItem Model, int fieldId) {
        // Field id 0 marks the whole item dirty, so both texts are refreshed. Ids 19 and 20 each
        // mark one bit. Any other id returns false, and no rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Sets 0x2, which falls only inside 0xb below, so it refreshes dayOfMonth.
            case 19: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Sets 0x4, which falls only inside 0xd below, so it refreshes dayOfWeek.
            case 20: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a change that arrives mid-pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDayOfWeek = null;
        com.talnemex.viewmodel.item.DateItem model = mModel;
        java.lang.String modelDayOfMonth = null;

        // 0xf covers all four bits, so any dirty state goes on to the narrower checks.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is bits 0, 1 and 3. For example, flag 0x2 alone gives 0x2 & 0xb = 0x2 but 0x2 &
            // 0xd = 0, so only dayOfMonth is read.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (model != null) {
                        // read model.dayOfMonth
                        modelDayOfMonth = model.getDayOfMonth();
                    }
            }
            // 0xd is bits 0, 2 and 3, so flag 0x4 alone reads only dayOfWeek.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.dayOfWeek
                        modelDayOfWeek = model.getDayOfWeek();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // When the model is null, null text is passed here.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dayOfMonth, modelDayOfMonth);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dayOfWeek, modelDayOfWeek);
        }
    }
    public static DateItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DateItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the date_item layout through DataBindingUtil, which builds this binding for the
        // new view.
        return android.databinding.DataBindingUtil.<DateItemBinding>inflate(inflater, com.talnemex.smartphone.R.layout.date_item, root, attachToRoot, bindingComponent);
    }
    public static DateItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DateItemBinding inflate(android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag in bind.
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.date_item, null, false), bindingComponent);
    }
    public static DateItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DateItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, including null, throws a RuntimeException before a
        // binding is made.
        if (!"layout/date_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DateItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.dayOfWeek
        flag 2 (0x4L): model.dayOfMonth
        flag 3 (0x8L): null
    flag mapping end*/
}
