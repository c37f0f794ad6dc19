/*
 * Ties one PlayerController to eleven views through three observed slots: slot 0 holds the
 * controller itself, slot 1 its state and slot 2 its accessibility. setModel registers slot 0,
 * marks bit 0x1 and asks for a rebind; executeBindings then reads state and accessibility again
 * and moves slots 1 and 2 onto whatever objects the controller now returns. A later change on any
 * slot reaches onFieldChange, which sets that slot's dirty bit and leads to another pass. Each
 * pass sets visibility and text in full, but the surface and click listeners are attached only
 * when bit 0x1 or 0x4 is set.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds the player layout to a PlayerController: the local player draws into the surface of the
 * holder, a spinner shows while the stream prepares or buffers, a play/pause control shows while
 * neither does, and the watch gate's message (with sign-in, age, EULA or subscription answers)
 * shows while the content may not play.
 */
public class PlayerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final android.widget.LinearLayout gate;
    public final android.widget.Button gateAcceptEula;
    public final android.widget.Button gateAdultNo;
    public final android.widget.Button gateAdultYes;
    public final android.widget.TextView gateMessage;
    public final android.widget.Button gateSignIn;
    public final android.widget.Button gateSubscriptions;
    public final android.widget.ProgressBar loading;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.Button playPause;
    public final com.talnemex.widgets.PlayerHolderAdaptiveSurface playerHolder;
    // variables
    private com.talnemex.viewmodel.player.PlayerController mModel;
    /**
     * Dirty bits: 0x1 model, 0x2 modelState, 0x4 full rebind, 0x8 modelAccessibility. Every bit
     * starts set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PlayerBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observed slots that updateRegistration and onFieldChange use (0,
        // 1 and 2).
        super(bindingComponent, root, 3);
        // The 11 views are placed at the indexes read below, from root 0 to the subscriptions
        // button at 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playerHolder = (com.talnemex.widgets.PlayerHolderAdaptiveSurface) bindings[1];
        this.playerHolder.setTag(null);
        this.loading = (android.widget.ProgressBar) bindings[2];
        this.loading.setTag(null);
        this.gate = (android.widget.LinearLayout) bindings[3];
        this.gate.setTag(null);
        this.gateMessage = (android.widget.TextView) bindings[4];
        this.gateMessage.setTag(null);
        this.gateSignIn = (android.widget.Button) bindings[5];
        this.gateSignIn.setTag(null);
        this.gateAdultYes = (android.widget.Button) bindings[6];
        this.gateAdultYes.setTag(null);
        this.gateAdultNo = (android.widget.Button) bindings[7];
        this.gateAdultNo.setTag(null);
        this.playPause = (android.widget.Button) bindings[8];
        this.playPause.setTag(null);
        this.gateAcceptEula = (android.widget.Button) bindings[9];
        this.gateAcceptEula.setTag(null);
        this.gateSubscriptions = (android.widget.Button) bindings[10];
        this.gateSubscriptions.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so the all-set start value of -1 becomes 0x4. A pass that
            // sees 0x4 still attaches the surface and listeners, because those steps test the mask
            // 0x5.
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
            // 51 is the same id that setModel passes to notifyPropertyChanged; any other id is
            // refused with false.
            case 51:
                setModel((com.talnemex.viewmodel.player.PlayerController) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.viewmodel.player.PlayerController Model) {
        // Moves observation to the new controller, or drops it when Model is null, before the
        // field changes, so later changes of this controller mark bit 0x1.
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
            case 2:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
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
        // Registers the state again on every pass, so observation follows a new state object from
        // the controller; a null state only clears slot 1.
        updateRegistration(1, modelState);
        // For example, a buffering state gives true, which shows the spinner and hides play/pause;
        // with no controller it is false.
        boolean loadingVisible = modelState != null && (modelState.isPreparing() || modelState.isBuffering());
        // 0x5 is the model bit 0x1 plus the full-rebind bit 0x4. A state change (0x2) or
        // accessibility change (0x8) alone does not attach the surface again.
        if ((dirtyFlags & 0x5L) != 0) {
            com.talnemex.viewmodel.player.LocalPlayer modelLocalPlayer = model != null ? model.getLocalPlayer() : null;
            if (modelLocalPlayer != null) {
                modelLocalPlayer.setSurface(this.playerHolder.getSurfaceAdapter());
            }
        }
        com.talnemex.utils.ModelUtils.setVisibility(this.loading, loadingVisible);

        final com.talnemex.viewmodel.player.Accessibility modelAccessibility = model != null ? model.getAccessibility() : null;
        updateRegistration(2, modelAccessibility);
        // When the EULA must be accepted, its text takes the place of the gate message. With no
        // accessibility object the text is empty, which hides the gate below.
        final CharSequence gateMessageText = modelAccessibility == null ? ""
                : modelAccessibility.isNeedAcceptEula() ? modelAccessibility.getEula() : modelAccessibility.getMessage();
        com.talnemex.utils.ModelUtils.setVisibility(this.gate, !android.text.TextUtils.isEmpty(gateMessageText));
        this.gateMessage.setText(gateMessageText);
        com.talnemex.utils.ModelUtils.setVisibility(this.gateSignIn, modelAccessibility != null && modelAccessibility.isNeedAuth());
        com.talnemex.utils.ModelUtils.setVisibility(this.gateAdultYes, modelAccessibility != null && modelAccessibility.isNeedAdultCheck());
        com.talnemex.utils.ModelUtils.setVisibility(this.gateAdultNo, modelAccessibility != null && modelAccessibility.isNeedAdultCheck());
        com.talnemex.utils.ModelUtils.setVisibility(this.gateAcceptEula, modelAccessibility != null && modelAccessibility.isNeedAcceptEula());
        com.talnemex.utils.ModelUtils.setVisibility(this.gateSubscriptions, modelAccessibility != null && modelAccessibility.isUnpaidSubscription());
        // Play/pause shows only when a controller is set, nothing is loading and the gate text is
        // empty. A non-empty gate message therefore always hides it.
        com.talnemex.utils.ModelUtils.setVisibility(this.playPause, model != null && !loadingVisible && android.text.TextUtils.isEmpty(gateMessageText));
        // The label follows isPlaying on the observed state, so a state change alone updates it
        // without a new listener.
        this.playPause.setText(modelState != null && modelState.isPlaying() ? com.talnemex.smartphone.R.string.pause : com.talnemex.smartphone.R.string.play);
        if ((dirtyFlags & 0x5L) != 0 && model != null) {
            // Pauses the stream playing here; anything else plays (or resumes) the content.
            this.playPause.setOnClickListener(v -> {
                // Reads the state when the button is clicked, not when it is bound, so the choice
                // follows the current playback.
                if (model.getState().isPlaying()) {
                    model.getLocalPlayer().pause();
                } else {
                    model.play();
                }
            });
        }
        // The listeners below are built only on a pass with bit 0x1 or 0x4. An accessibility
        // change alone (0x8) updates the buttons' visibility but keeps the view taken at that
        // earlier pass.
        if ((dirtyFlags & 0x5L) != 0 && modelAccessibility != null) {
            // getWatchAvailability() is called on each such pass, so a null there throws here
            // rather than at click time.
            final com.talnemex.v3.view.WatchAvailabilityView gateView = modelAccessibility.getWatchAvailability().getView();
            this.gateSignIn.setOnClickListener(v -> gateView.signIn());
            this.gateAdultYes.setOnClickListener(v -> gateView.confirmAge(true));
            this.gateAdultNo.setOnClickListener(v -> gateView.confirmAge(false));
            this.gateAcceptEula.setOnClickListener(v -> gateView.acceptEula());
            this.gateSubscriptions.setOnClickListener(v -> gateView.showSuspendedSubscription());
        }
    }

    public static PlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerBinding(bindingComponent, view);
    }
}
