package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds the player layout to a PlayerController: the local player draws into the surface of the
 * holder, and a spinner shows while the stream prepares or buffers.
 */
public class PlayerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final android.widget.ProgressBar loading;
    private final android.widget.FrameLayout mboundView0;
    public final com.talnemex.widgets.PlayerHolderAdaptiveSurface playerHolder;
    // variables
    private com.talnemex.viewmodel.player.PlayerController mModel;
    /**
     * Dirty bits: 0x1 model, 0x2 modelState, 0x4 full rebind. Every bit starts set until the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playerHolder = (com.talnemex.widgets.PlayerHolderAdaptiveSurface) bindings[1];
        this.playerHolder.setTag(null);
        this.loading = (android.widget.ProgressBar) bindings[2];
        this.loading.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 51:
                setModel((com.talnemex.viewmodel.player.PlayerController) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.viewmodel.player.PlayerController Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.viewmodel.player.PlayerController getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed object marks its own bit; executeBindings reads it again.
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.viewmodel.player.PlayerController model = mModel;
        com.talnemex.viewmodel.player.PlayerState modelState = model != null ? model.getState() : null;
        updateRegistration(1, modelState);
        boolean loadingVisible = modelState != null && (modelState.isPreparing() || modelState.isBuffering());
        if ((dirtyFlags & 0x5L) != 0) {
            com.talnemex.viewmodel.player.LocalPlayer modelLocalPlayer = model != null ? model.getLocalPlayer() : null;
            if (modelLocalPlayer != null) {
                modelLocalPlayer.setSurface(this.playerHolder.getSurfaceAdapter());
            }
        }
        com.talnemex.utils.ModelUtils.setVisibility(this.loading, loadingVisible);
    }

    public static PlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerBinding(bindingComponent, view);
    }
}
