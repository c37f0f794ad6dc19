/*
 * Binds the single TextView of the item_header layout to the title of a HeaderItemView. setModel
 * or setVariable stores the model, sets a bit in mDirtyFlags and requests a rebind;
 * executeBindings later reads the title and writes it into the text view. The setters, the change
 * callback and the binding pass all share the dirty bits, and each of them touches the bits only
 * while holding the object's lock. Instances come from the static inflate or bind factories, and
 * both require a root view tagged for this layout.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretro.dradanor.R;
import com.talnemex.v3.view.items.HeaderItemView;

public class ItemHeaderBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = null;

    private HeaderItemView mModel;

    // views
    private final TextView mboundView0;


    /**
     * The 1 passed to super reserves one observed-field slot, slot 0, which setModel fills through
     * updateRegistration. mapBindings collects a single view, the root TextView, into bindings[0].
     */
    public ItemHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (TextView) bindings[0];
        // mapBindings has already found the view by its tag, so the tag is cleared here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the text view is written even if no model has been
        // set yet.
        invalidateAll();
    }

    /**
     * Resets the flags to bit 0x2 alone, the full-refresh bit. executeBindings tests the mask 0x3,
     * so this bit by itself forces the title to be rewritten from the current model.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Id 51 is the only variable this binding accepts, and it is routed to setModel. Any other id
     * returns false, so the caller can tell the variable was not consumed.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {

            case 51 :
                setModel((HeaderItemView) variable);
                return true;

        }
        return false;
    }


    /**
     * updateRegistration moves the change listener in slot 0 from the previous model to the new
     * one, so later notifications from this model reach onFieldChange. Bit 0x1 then marks the
     * model as changed.
     */
    public void setModel(HeaderItemView Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public HeaderItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((HeaderItemView) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 stands for a change to the whole object: it sets bit 0x1 and returns true so that
     * a rebind is scheduled. Any other field id returns false, so a notification for a single
     * property does not refresh the title here.
     */
    private boolean onChangeModel(HeaderItemView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setter that runs during the pass
        // sets fresh bits and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelTitle = null;
        HeaderItemView Model = mModel;

        // Mask 0x3 covers a model change (0x1) and a full refresh (0x2). For example, after
        // setModel alone the flags are 0x1, and 0x1 & 0x3 is non-zero, so the title is read. With
        // a null model the title stays null and null is written to the text view.
        if ((dirtyFlags & 0x3L) != 0) {

                if (Model != null) {
                    // read Model.title
                    modelTitle = Model.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, modelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default binding component; the binding returned is the one DataBindingUtil creates
     * for the inflated view.
     */
    public static ItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.item_header, root, attachToRoot, bindingComponent);
    }
    public static ItemHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then binds the detached root.
     */
    public static ItemHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_header, null, false), bindingComponent);
    }
    public static ItemHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry the tag "layout/item_header_0". Any other tag, including null, throws a
     * RuntimeException before a binding is built.
     */
    public static ItemHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHeaderBinding(bindingComponent, view);
    }
}
