/*
 * Binds a horizontal movie-poster row whose root FrameLayout wraps an included item_movie_poster
 * layout, and forwards its model and handler to that inner ItemMoviePosterBinding. The setters
 * record changes as bits in mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits under the object lock, then pushes only the changed values into the inner
 * binding and runs its bindings at once. Changes inside an observable model also set the model bit
 * through onFieldChange, so the same rebind path handles them.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velretro.dradanor.R;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.MoviePosterItemView;

public class ItemMoviePosterHorizontalBinding extends ViewDataBinding {

    /**
     * Describes the one include in this layout: the root (binding index 0) contains the
     * item_movie_poster layout, stored at binding index 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout container;
    private ItemViewClickListener mHandler;
    private MoviePosterItemView mModel;
    // 0x1: model, 0x2: handler, 0x4: everything invalidated
    private long mDirtyFlags = -1L;
    private final ItemMoviePosterBinding mboundView0;

    static {
        // The size 2 matches the two slots mapBindings fills below: the root view and the included
        // binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"item_movie_poster"},
                new int[] {1}, new int[] {R.layout.item_movie_poster});
        sViewsWithIds = null;
    }

    public ItemMoviePosterHorizontalBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable-field slot, which is the slot 0 that setModel
        // registers the model in.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Slot 1 holds the binding created for the include, not a plain View, so it is cast to the
        // inner binding type.
        this.mboundView0 = (com.talnemex.smartphone.databinding.ItemMoviePosterBinding) bindings[1];
        // Registers the inner binding as a child, so rebinds and lifecycle calls on this binding
        // reach it too.
        setContainedBinding(this.mboundView0);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 (all bits set) with the single "everything" bit, so the first
        // executeBindings pushes both values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The inner binding is invalidated as well, because executeBindingsOn below only rebinds
        // what it considers dirty.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts too, so callers waiting for a settled view
        // also wait for the inner binding.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // The same ids are passed to notifyPropertyChanged in setHandler and setModel; any
            // other id returns false and nothing changes.
            case 34 :
                setHandler((ItemViewClickListener) variable);
                break;
            case 51 :
                setModel((MoviePosterItemView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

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
    public void setModel(MoviePosterItemView Model) {
        // Moves the listener on slot 0 from the old model to the new one, so later field changes
        // reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public MoviePosterItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MoviePosterItemView) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the model dirty and asks for a rebind; any other field id returns
     * false and is ignored.
     */
    private boolean onChangeModel(MoviePosterItemView Model, int fieldId) {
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
        long dirtyFlags;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setter that runs during
            // binding sets fresh bits and schedules another pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        com.talnemex.v3.view.items.MoviePosterItemView model = mModel;

        // Mask 0x5 is model or everything, and 0x6 is handler or everything. For example, setModel
        // plus setHandler before a frame gives flags 0x3: 0x3&0x5=1 pushes the model, and
        // 0x3&0x6=2 pushes the handler.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setModel(model);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setHandler(handler);
        }
        // Runs the inner binding right away, so it shows the values just handed to it in this same
        // pass.
        executeBindingsOn(mboundView0);
    }

    public static ItemMoviePosterHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMoviePosterHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemMoviePosterHorizontalBinding>inflate(inflater, R.layout.item_movie_poster_horizontal, root, attachToRoot, bindingComponent);
    }
    public static ItemMoviePosterHorizontalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMoviePosterHorizontalBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, so the root tag is checked.
        return bind(inflater.inflate(R.layout.item_movie_poster_horizontal, null, false), bindingComponent);
    }
    public static ItemMoviePosterHorizontalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMoviePosterHorizontalBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; any other view, or one with no tag, is rejected with
        // a RuntimeException.
        if (!"layout/item_movie_poster_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMoviePosterHorizontalBinding(bindingComponent, view);
    }
}
