/*
 * Wraps the item_movie layout inside the root FrameLayout of item_movie_horizontal and passes this
 * binding's model and handler on to the included ItemMovieBinding. setModel and setHandler record
 * dirty bits. executeBindings pushes only the changed values into the child and then runs the
 * child's own binding pass straight away. invalidateAll and hasPendingBindings also reach into the
 * child, so refreshing or querying the outer binding covers both levels.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.dradanor.R;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.MovieItemView;

public class ItemMovieHorizontalBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The include table has 2 slots and records that the root layout, at index 0, includes
        // item_movie into slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
            new String[] {"item_movie"},
            new int[] {1},
            new int[] {R.layout.item_movie});
    }
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final com.talnemex.smartphone.databinding.ItemMovieBinding mboundView0;
    private final android.widget.FrameLayout mboundView01;

    // variables
    private MovieItemView mModel;
    private ItemViewClickListener mHandler;


    /**
     * Two slots are mapped: slot 0 is the root FrameLayout and slot 1 is the binding built for the
     * included item_movie layout.
     */
    public ItemMovieHorizontalBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (com.talnemex.smartphone.databinding.ItemMovieBinding) bindings[1];
        // Marks the child as contained, so the child's rebind requests are routed through this
        // binding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.FrameLayout) bindings[0];
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-refresh bit 0x4 and also refreshes the child, so both the model and the
     * handler are pushed again on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work in either this binding or the child makes the result true.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {

            case 34 :
                setHandler((ItemViewClickListener) variable);
                return true;
            case 51 :
                setModel((MovieItemView) variable);
                return true;

        }
        return false;
    }


    /**
     * Bit 0x2 marks the handler as changed. The handler is not observed, so this setter is the
     * only way it gets updated.
     */
    public void setHandler(ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public ItemViewClickListener getHandler() {
        return mHandler;
    }


    /**
     * Slot 0 now observes the new model, so a whole-object change notification from it sets bit
     * 0x1 again.
     */
    public void setModel(MovieItemView Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public MovieItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MovieItemView) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (field id 0) marks the model dirty and schedules a rebind; any
     * other field id returns false.
     */
    private boolean onChangeModel(MovieItemView Model, int fieldId) {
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
        // Snapshotting and clearing under the lock keeps bits that are set during the pass for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemViewClickListener handler = mHandler;
        MovieItemView Model = mModel;

        // Mask 0x5 means a model change or a full refresh; mask 0x6 means a handler change or a
        // full refresh. After setHandler alone the flags are 0x2: 0x2 & 0x5 is 0, so the model is
        // not pushed, while 0x2 & 0x6 is 2, so the handler is.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setModel(Model);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setHandler(handler);
        }
        // Runs the child's pending bindings in this same pass, so its views show the values just
        // pushed without waiting for a separate rebind.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ItemMovieHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root.
        return (ItemMovieHorizontalBinding) DataBindingUtil.inflate(inflater, R.layout.item_movie_horizontal, root, attachToRoot, bindingComponent);
    }
    public static ItemMovieHorizontalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieHorizontalBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the detached root.
        return bind(inflater.inflate(R.layout.item_movie_horizontal, null, false), bindingComponent);
    }
    public static ItemMovieHorizontalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieHorizontalBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_movie_horizontal_0". Any other tag throws a
        // RuntimeException before a binding is built.
        if (!"layout/item_movie_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMovieHorizontalBinding(bindingComponent, view);
    }
}
