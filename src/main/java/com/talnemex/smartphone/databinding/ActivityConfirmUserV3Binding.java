/*
 * Keeps the confirm-user layout in step with its model. setModel and changes to any observed field
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * under the lock, re-reads the whole model chain, re-registers each observable in its slot and
 * writes every view. Typing in the code field flows back through the inverse listener, and clicks
 * reach the model's commands through _internalCallbackOnClick.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds the phone confirmation screen to a ConfirmUserView: the phone the code went to, the code
 * field (two-way, with its error), the resend button with its countdown, and the confirm button.
 * Both buttons follow their command's enabled state.
 */
public class ActivityConfirmUserV3Binding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This table lists views that have no binding tag and are found by id; the number is the
     * toolbar's index in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.talnemex.lib.R.id.toolbar, 6);
    }

    // views
    public final android.widget.EditText code;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.support.design.widget.TextInputLayout mboundView2;
    private final android.widget.Button mboundView4;
    private final android.widget.Button mboundView5;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private com.talnemex.v3.view.ConfirmUserView mModel;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * These are the click listeners with source ids 1 and 2, which _internalCallbackOnClick maps
     * to the resend and confirm commands.
     */
    private final View.OnClickListener mCallback2;
    /**
     * Pushes what the user types into model.codeView.text. A null link in the chain drops the edit.
     */
    private android.databinding.InverseBindingListener codeandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(code);
            com.talnemex.v3.view.ConfirmUserView model = mModel;
            com.talnemex.v3.view.TextInputView modelCodeView = model != null ? model.getCodeView() : null;
            // Writing the field marks bit 0x8 through slot 3 and schedules a rebind that writes
            // the text back into code. TextViewBindingAdapter.setText leaves the view unchanged
            // when the text is equal, so the round trip does not disturb typing.
            if (modelCodeView != null && modelCodeView.getText() != null) {
                modelCodeView.getText().set(callbackArg_0);
            }
        }
    };
    /**
     * Dirty bits: 0x1 model, 0x2 modelPhoneToConfirm, 0x4 modelCodeView, 0x8 modelCodeViewText, 0x10
     * modelCodeViewError, 0x20 modelResendCodeEnabled, 0x40 modelConfirmUserEnabled, 0x80
     * modelSendCodeTimerView, 0x100 modelSendCodeTimerViewTimeLeft, 0x200 full rebind. Every bit
     * starts set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityConfirmUserV3Binding(DataBindingComponent bindingComponent, View root) {
        // Nine observed slots, 0 to 8, one per updateRegistration call.
        super(bindingComponent, root, 9);
        // Seven views are mapped: indexes 0 to 5 come from binding tags, which are then cleared,
        // and index 6 is the toolbar found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.support.design.widget.TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.code = (android.widget.EditText) bindings[3];
        this.code.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[6];
        setRootTag(root);
        // The listeners exist before invalidateAll, so the first executeBindings, which attaches
        // them, gets non-null listeners.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces rather than adds to the flags: only the full-rebind bit stays, which
            // is enough since every pass rebinds all views.
            mDirtyFlags = 0x200L;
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
            // This is the only variable id this layout accepts; any other id returns false, so the
            // caller knows the variable was not taken.
            case 51:
                setModel((com.talnemex.v3.view.ConfirmUserView) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.view.ConfirmUserView Model) {
        // Slot 0 observes the model object itself, so its own property changes also set bit 0x1;
        // passing null drops the old observer.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Binding observers get the same variable id that setVariable accepts.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.view.ConfirmUserView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed object marks its own bit; executeBindings reads it again.
        switch (localFieldId) {
            // Slots match the updateRegistration calls in executeBindings: slot n marks bit 1 <<
            // n, from 0x1 for the model to 0x100 for timeLeft. An unknown slot returns false.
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
                    mDirtyFlags |= 0x4L;
                }
                return true;
            case 3:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            case 4:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            case 5:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            case 6:
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            case 7:
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            case 8:
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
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
            // The bits are cleared under the lock, so a change that arrives during this pass sets
            // fresh bits and is not lost.
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ConfirmUserView model = mModel;
        // Each getter in the chain is null-guarded, so a missing model or sub-view binds as null,
        // false or 0 instead of throwing.
        android.databinding.ObservableField<String> modelPhoneToConfirm = model != null ? model.getPhoneToConfirm() : null;
        // Re-registering on every pass moves each slot's observer onto whatever object the chain
        // now yields; for example, a new codeView replaces the old one in slot 2.
        updateRegistration(1, modelPhoneToConfirm);
        String phone = modelPhoneToConfirm != null ? modelPhoneToConfirm.get() : null;
        com.talnemex.v3.view.TextInputView modelCodeView = model != null ? model.getCodeView() : null;
        updateRegistration(2, modelCodeView);
        android.databinding.ObservableField<String> modelCodeViewText = modelCodeView != null ? modelCodeView.getText() : null;
        updateRegistration(3, modelCodeViewText);
        android.databinding.ObservableField<String> modelCodeViewError = modelCodeView != null ? modelCodeView.getError() : null;
        updateRegistration(4, modelCodeViewError);
        com.talnemex.viewmodel.Command modelResendCode = model != null ? model.getResendCode() : null;
        android.databinding.ObservableBoolean modelResendCodeEnabled = modelResendCode != null ? modelResendCode.isEnabled() : null;
        updateRegistration(5, modelResendCodeEnabled);
        // A missing command or flag counts as disabled.
        boolean resendEnabled = modelResendCodeEnabled != null && modelResendCodeEnabled.get();
        com.talnemex.viewmodel.Command modelConfirmUser = model != null ? model.getConfirmUser() : null;
        android.databinding.ObservableBoolean modelConfirmUserEnabled = modelConfirmUser != null ? modelConfirmUser.isEnabled() : null;
        updateRegistration(6, modelConfirmUserEnabled);
        com.talnemex.v3.view.CountdownTimerView modelSendCodeTimerView = model != null ? model.getSendCodeTimerView() : null;
        updateRegistration(7, modelSendCodeTimerView);
        android.databinding.ObservableInt modelSendCodeTimerViewTimeLeft = modelSendCodeTimerView != null ? modelSendCodeTimerView.getTimeLeft() : null;
        updateRegistration(8, modelSendCodeTimerViewTimeLeft);
        // A missing timer reads as 0, which selects the plain text below. Example: with timeLeft
        // at 30 and resending disabled, the button shows the countdown text with 30; once the
        // command is enabled, or timeLeft reaches 0, the plain resend text returns.
        int timeLeft = modelSendCodeTimerViewTimeLeft != null ? modelSendCodeTimerViewTimeLeft.get() : 0;
        // While resending is disabled the button counts down the seconds until it is allowed again.
        String resendText = resendEnabled || timeLeft <= 0
                ? mboundView4.getResources().getString(com.talnemex.smartphone.R.string.resend_security_code)
                : mboundView4.getResources().getString(com.talnemex.smartphone.R.string.resend_security_code_after, Integer.valueOf(timeLeft));
        // The prompt string is rebuilt with the phone on every pass, even when only another bit
        // changed.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mboundView1.getResources().getString(com.talnemex.smartphone.R.string.enter_security_code_that_was_sent, phone));
        // The error is shown on the TextInputLayout, not on code itself; null clears it.
        this.mboundView2.setError(modelCodeViewError != null ? modelCodeViewError.get() : null);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.code, modelCodeViewText != null ? modelCodeViewText.get() : null);
        // The resend button's enabled state and its text both follow resendEnabled, so a disabled
        // button shows the countdown.
        this.mboundView4.setEnabled(resendEnabled);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, resendText);
        this.mboundView5.setEnabled(modelConfirmUserEnabled != null && modelConfirmUserEnabled.get());
        // Runs on a full rebind only (after construction or invalidateAll).
        if ((dirtyFlags & 0x200L) != 0) {
            // The three text hooks are null; only the inverse listener is passed, and it pushes
            // typed text to the model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.code, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, codeandroidTextAttrChanged);
            this.mboundView4.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The model is read at click time, so a model set after binding is used, and a null model
        // or command ignores the click.
        com.talnemex.v3.view.ConfirmUserView model = mModel;
        switch (sourceId) {
            case 1: {
                if (model != null && model.getResendCode() != null) {
                    model.getResendCode().onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                if (model != null && model.getConfirmUser() != null) {
                    model.getConfirmUser().onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    public static ActivityConfirmUserV3Binding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/activity_confirm_user_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityConfirmUserV3Binding(bindingComponent, view);
    }
}
