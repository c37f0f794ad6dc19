/*
 * Shows watch progress for one item from a model with two ObservableBoolean fields and one
 * ObservableInt field. setModel registers the model. executeBindings reads the fields, registers a
 * listener on each, and sets the root frame's visibility from started, the image's from completed,
 * the donut's from its negation, and the donut's progress from the percent. onFieldChange sets one
 * bit of mDirtyFlags per changed observable, so the next pass rewrites only the views that depend
 * on it.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;

/**
 * Holds the three bound views and the current model, which may be null.
 */
public class WatchProgressBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final com.github.lzyzsd.circleprogress.DonutProgress mboundView2;
    // variables
    private com.talnemex.v3.view.items.WatchProgressItemView mModel;

    public WatchProgressBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the number of observable slots, 0 to 3, matching the cases in onFieldChange.
        super(bindingComponent, root, 4);
        // Finds the layout's 3 tagged views by index; each cast relies on that index holding that
        // view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.github.lzyzsd.circleprogress.DonutProgress) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, part of every mask in executeBindings, so all three views are
                // rewritten on the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 51 is accepted; any other id returns false.
            case 51 :
                setModel((com.talnemex.v3.view.items.WatchProgressItemView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Slot 1 now listens to the new model. Bit 0x2 is in all three view masks (0x13, 0x16, 0x1a),
     * so a new model re-reads and re-registers every field.
     */
    public void setModel(com.talnemex.v3.view.items.WatchProgressItemView Model) {
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.items.WatchProgressItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelCompleted((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModel((com.talnemex.v3.view.items.WatchProgressItemView) object, fieldId);
            case 2 :
                return onChangeModelProgressPercent((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeModelStarted((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelCompleted(android.databinding.ObservableBoolean ModelCompleted, int fieldId) {
        // fieldId 0 is the whole-value change reported by set on the observable; other ids return
        // false and trigger no rebind.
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
    private boolean onChangeModel(com.talnemex.v3.view.items.WatchProgressItemView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelProgressPercent(android.databinding.ObservableInt ModelProgressPercent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelStarted(android.databinding.ObservableBoolean ModelStarted, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock so changes during this pass set fresh bits
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean modelCompleted = null;
        boolean modelCompletedGet = false;
        com.talnemex.v3.view.items.WatchProgressItemView model = mModel;
        boolean modelStartedGet = false;
        android.databinding.ObservableInt modelProgressPercent = null;
        int modelProgressPercentGet = 0;
        android.databinding.ObservableBoolean modelStarted = null;
        boolean modelNotCompleted = false;


        // 0x1f covers flags 0 to 4. Each block uses flag 4 plus the model bit plus its own field
        // bit, e.g. 0x16 for progressPercent, so a percent-only change (0x4) reads only the
        // percent.
        if ((dirtyFlags & 0x1fL) != 0) {


                if ((dirtyFlags & 0x13L) != 0) {

                    if (model != null) {
                        // read model.completed
                        modelCompleted = model.isCompleted();
                    }
                    // Passing null, as happens for a null model, removes slot 0's listener from
                    // the previous field.
                    updateRegistration(0, modelCompleted);


                    if (modelCompleted != null) {
                        // read model.completed.get()
                        modelCompletedGet = modelCompleted.get();
                    }


                    // read !(model.completed.get())
                    modelNotCompleted = !modelCompletedGet;
                }
                if ((dirtyFlags & 0x16L) != 0) {

                    if (model != null) {
                        // read model.progressPercent
                        modelProgressPercent = model.getProgressPercent();
                    }
                    updateRegistration(2, modelProgressPercent);


                    if (modelProgressPercent != null) {
                        // read model.progressPercent.get()
                        modelProgressPercentGet = modelProgressPercent.get();
                    }
                }
                // 0x1a is flag 4, the model and started; the root frame's visibility depends only
                // on this.
                if ((dirtyFlags & 0x1aL) != 0) {

                    if (model != null) {
                        // read model.started
                        modelStarted = model.isStarted();
                    }
                    updateRegistration(3, modelStarted);


                    if (modelStarted != null) {
                        // read model.started.get()
                        modelStartedGet = modelStarted.get();
                    }
                }
        }

        if ((dirtyFlags & 0x1aL) != 0) {

                // With a null model started reads as false, and that is what the root frame
                // receives.
                com.talnemex.utils.ModelUtils.setVisibility(this.mboundView0, modelStartedGet);
        }
        if ((dirtyFlags & 0x13L) != 0) {

                // Example: completed true gives the image true and the donut false; a null model
                // gives false and true.
                com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, modelCompletedGet);
                com.talnemex.utils.ModelUtils.setVisibility(this.mboundView2, modelNotCompleted);
        }
        if ((dirtyFlags & 0x16L) != 0) {

                // Percent defaults to 0 when the model or its field is null.
                this.mboundView2.setProgress(modelProgressPercentGet);
        }
    }

    /**
     * The overloads without a component use DataBindingUtil's default component.
     */
    public static WatchProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WatchProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (WatchProgressBinding) DataBindingUtil.inflate(inflater, R.layout.watch_progress, root, attachToRoot, bindingComponent);
    }

    public static WatchProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static WatchProgressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the root.
        return bind(inflater.inflate(R.layout.watch_progress, null, false), bindingComponent);
    }

    public static WatchProgressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static WatchProgressBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag is not this layout's, before the constructor's casts can
        // fail.
        if (!"layout/watch_progress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WatchProgressBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.completed
        flag 1 (0x2L): model
        flag 2 (0x4L): model.progressPercent
        flag 3 (0x8L): model.started
        flag 4 (0x10L): null
    flag mapping end*/
}
