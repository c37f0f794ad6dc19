/*
 * Binds a three-step password-reset screen (phone, code, new password) to a ResetPasswordView
 * model. It pushes the model's observable fields into views and copies typed text back into the
 * model. A change on the model or on any observed child object arrives in onFieldChange, which
 * sets one bit of mDirtyFlags for that object and asks for a rebind. executeBindings then
 * snapshots and clears those bits, re-reads only the model paths whose masks match, and updates
 * only the views that depend on them; the flag table at the bottom names each bit. Until setModel
 * is called, every read falls back to null, false or zero, and instances come from the static
 * inflate and bind factories.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.lib.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.binding.EditTextBindingAdapter;
import com.talnemex.v3.view.CommandView;
import com.talnemex.v3.view.CountdownTimerView;
import com.talnemex.v3.view.ResetPasswordView;
import com.talnemex.v3.view.TextInputView;
import com.talnemex.widgets.StateColoredDrawableButton;

/**
 * Also receives view clicks itself through OnClickListener.Listener; the back button's mCallback31
 * calls into _internalCallbackOnClick.
 */
public class ActivityResetPasswordBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Null because this layout has no included layouts, so mapBindings creates no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that are found by resource id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Puts the toolbar in slot 18 of the bindings array; it is the only view found by id,
        // which is why the constructor never clears its tag.
        sViewsWithIds.put(R.id.toolbar, 18);
    }
    // views
    public final EditText password;
    /**
     * Looked up only so callers can reach it; executeBindings never writes to it.
     */
    public final Toolbar toolbar;
    /**
     * Root container in slot 0; it carries no bound values itself.
     */
    private final LinearLayout mboundView0;
    /**
     * Phone-step container, shown only while model.isStepPhone is true.
     */
    private final LinearLayout mboundView1;
    /**
     * Back button, shown on every step except the phone step, with mCallback31 as its click
     * listener.
     */
    private final Button mboundView14;
    /**
     * Continue-with-phone button: shown on the phone step, with continueWithPhoneCommandView as
     * its click listener and its enabled flag.
     */
    private final StateColoredDrawableButton mboundView15;
    /**
     * Continue-with-code button: shown on the code step and bound to continueWithCodeCommandView.
     */
    private final StateColoredDrawableButton mboundView16;
    /**
     * Reset button: shown on the password step and bound to resetPasswordCommandView.
     */
    private final StateColoredDrawableButton mboundView17;
    /**
     * Receives model.phoneView.error through setError.
     */
    private final TextInputLayout mboundView2;
    /**
     * Phone input, two-way: model text is written in, and typed text is sent back by
     * mboundView3androidTextAttrChanged.
     */
    private final EditText mboundView3;
    /**
     * Shown only while the phone view reports no error.
     */
    private final TextView mboundView4;
    /**
     * Code-step container, shown only while model.isStepCode is true.
     */
    private final LinearLayout mboundView5;
    /**
     * Receives model.codeView.error.
     */
    private final TextInputLayout mboundView6;
    /**
     * Code input, two-way through mboundView7androidTextAttrChanged, and focused when the code
     * step starts.
     */
    private final EditText mboundView7;
    /**
     * Shows the code-sent message built from the phone text, hidden while the code view has an
     * error.
     */
    private final TextView mboundView8;
    /**
     * Resend button: its enabled flag, click wrapper and label (ready text or countdown) all come
     * from the resend command and the timer.
     */
    private final Button mboundView9;
    /**
     * Password-step container, shown only while model.isStepPassword is true.
     */
    private final LinearLayout mboundView10;
    /**
     * Receives model.passwordView.error.
     */
    private final TextInputLayout mboundView11;
    /**
     * Shown only while the password view reports no error.
     */
    private final TextView mboundView13;
    // variables
    private ResetPasswordView mModel;
    // listeners
    private final View.OnClickListener mCallback31;
    /**
     * Single wrapper for the resend command's click, created on first need in executeBindings and
     * re-pointed with setValue on each relevant rebind.
     */
    private OnClickListenerImpl mAndroidDatabindingGeneratedCallbackOnClickListenerImpl;
    /**
     * Runs when the phone EditText's text changes, through the watcher attached in the full-bind
     * block, and stores that text in model.phoneView.text. That set fires
     * onChangeModelPhoneViewText, so the value also flows back through executeBindings into the
     * input and the code-sent message.
     */
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.phoneView.text.get()
            //         is model.phoneView.text.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = EditTextBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            ResetPasswordView model = mModel;
            // Each link of model, phoneView and text is checked in turn; if the model or a child
            // is null, the typed text is dropped and nothing is stored.
            if (model != null) {
                TextInputView modelPhoneView = model.getPhoneView();
                if (modelPhoneView != null) {
                    ObservableField<String> modelPhoneViewText = modelPhoneView.getText();
                    if (modelPhoneViewText != null) {
                        modelPhoneViewText.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same path for the code input (mboundView7) into model.codeView.text; storing it dirties bit
     * 8, which leads to the code input being rewritten under mask 0x4400500.
     */
    private InverseBindingListener mboundView7androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.codeView.text.get()
            //         is model.codeView.text.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = EditTextBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            ResetPasswordView model = mModel;
            if (model != null) {
                TextInputView modelCodeView = model.getCodeView();
                if (modelCodeView != null) {
                    ObservableField<String> modelCodeViewText = modelCodeView.getText();
                    if (modelCodeViewText != null) {
                        modelCodeViewText.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same path for the password input into model.passwordView.text; storing it dirties bit 17,
     * which leads to the password input being rewritten under mask 0x4820400.
     */
    private InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.passwordView.text.get()
            //         is model.passwordView.text.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = EditTextBindingAdapter.getTextString(password);
            // localize variables for thread safety
            ResetPasswordView model = mModel;
            if (model != null) {
                TextInputView modelPasswordView = model.getPasswordView();
                if (modelPasswordView != null) {
                    ObservableField<String> modelPasswordViewText = modelPasswordView.getText();
                    if (modelPasswordViewText != null) {
                        modelPasswordViewText.set(callbackArg_0);
                    }
                }
            }
        }
    };
    // state
    private long mDirtyFlags = -1L;

    /**
     * Caches every bound view from an already inflated root in a field, then schedules a full
     * bind.
     */
    public ActivityResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // 26 is the number of observation slots, matching the local field ids 0 to 25 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 26);
        // Gathers 19 views into slots 0 to 18: by binding tag, or by id for the toolbar listed in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each tagged view has its tag cleared once mapping is done, so that tag is free again;
        // every mapped view gets this except the toolbar.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextInputLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (Button) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (StateColoredDrawableButton) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (StateColoredDrawableButton) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (StateColoredDrawableButton) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextInputLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (Button) bindings[9];
        this.mboundView9.setTag(null);
        this.password = (EditText) bindings[12];
        this.password.setTag(null);
        this.toolbar = (Toolbar) bindings[18];
        // Stores this binding on the root view so the binding can be looked up from the view
        // afterwards.
        setRootTag(root);
        // listeners
        mCallback31 = new OnClickListener(this, 1);
        // Replaces the initial -1 dirty value with the single full-bind bit, so the first
        // executeBindings runs every block exactly as a later invalidateAll would.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 26 (0x4000000) appears in every mask in executeBindings, so this forces a full
        // rebind, including the block that attaches text watchers and sets the password hint.
        // Example: 0x4000000 & 0x4201484 is non-zero, so the phone block runs even though no phone
        // field changed.
        synchronized(this) {
                mDirtyFlags = 0x4000000l;
        }
        // Only schedules executeBindings; the views change when the pending bind runs, not here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the bare full-bind bit left by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // 51 is the variable id of model, the same id setModel passes to
            // notifyPropertyChanged; any other id is refused with false and nothing is stored.
            if (51 == variableId) {
                setModel((ResetPasswordView) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setModel(ResetPasswordView Model) {
        // Observes the new model under slot 10, so later changes on the model object itself reach
        // onChangeModel and set bit 10 again.
        updateRegistration(10, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 10 is in every read mask, so a new model refreshes every model-driven view. It
            // is not in the full-bind block, so watchers, the back listener and the hint are not
            // installed again.
            mDirtyFlags |= 0x400l;
        }
        // Tells listeners on this binding that property 51, the model, has a new value.
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public ResetPasswordView getModel() {
        return mModel;
    }

    /**
     * Routes a change from observation slot localFieldId to that slot's handler; the slots are
     * those used in the updateRegistration calls, for example slot 21 is model.phoneView.text and
     * slot 25 is the timer's timeLeft. An unknown slot returns false, meaning no bit was set.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelContinueWithCodeCommandView((CommandView) object, fieldId);
            case 1 :
                return onChangeModelCodeViewError((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelPhoneViewError((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeModelPasswordViewError((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeModelContinueWithCodeCommandViewEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelResetPasswordCommandViewEnabled((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelIsStepCode((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelPhoneView((TextInputView) object, fieldId);
            case 8 :
                return onChangeModelCodeViewText((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeModelResetPasswordCommandView((CommandView) object, fieldId);
            case 10 :
                return onChangeModel((ResetPasswordView) object, fieldId);
            case 11 :
                return onChangeModelSendCodeTimerView((CountdownTimerView) object, fieldId);
            case 12 :
                return onChangeModelPhoneViewHasError((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeModelContinueWithPhoneCommandViewEnabled((ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeModelGetResendCodeCommandViewEnabled((ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeModelIsStepPassword((ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeModelGetResendCodeCommandView((CommandView) object, fieldId);
            case 17 :
                return onChangeModelPasswordViewText((ObservableField<String>) object, fieldId);
            case 18 :
                return onChangeModelContinueWithPhoneCommandView((CommandView) object, fieldId);
            case 19 :
                return onChangeModelPasswordViewHasError((ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeModelCodeViewHasError((ObservableBoolean) object, fieldId);
            case 21 :
                return onChangeModelPhoneViewText((ObservableField<String>) object, fieldId);
            case 22 :
                return onChangeModelCodeView((TextInputView) object, fieldId);
            case 23 :
                return onChangeModelPasswordView((TextInputView) object, fieldId);
            case 24 :
                return onChangeModelIsStepPhone((ObservableBoolean) object, fieldId);
            case 25 :
                return onChangeModelSendCodeTimerViewTimeLeft((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below has this shape: only fieldId 0, a change reported for the whole observed
     * object, marks the slot. Slot n always sets bit 1 << n, so slot 0 sets 0x1 and slot 25 sets
     * 0x2000000; any other fieldId returns false and leaves the views as they are.
     */
    private boolean onChangeModelContinueWithCodeCommandView(CommandView ModelContinueWithCodeCommandView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1l;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 1 re-reads the code error under mask 0x4400402 and passes it to mboundView6.setError.
     */
    private boolean onChangeModelCodeViewError(ObservableField<String> ModelCodeViewError, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x2l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewError(ObservableField<String> ModelPhoneViewError, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x4l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewError(ObservableField<String> ModelPasswordViewError, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x8l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelContinueWithCodeCommandViewEnabled(ObservableBoolean ModelContinueWithCodeCommandViewEnabled, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x10l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelResetPasswordCommandViewEnabled(ObservableBoolean ModelResetPasswordCommandViewEnabled, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x20l;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 6 reruns the code-step block, which toggles the code container and button and focuses
     * the code input.
     */
    private boolean onChangeModelIsStepCode(ObservableBoolean ModelIsStepCode, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x40l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneView(TextInputView ModelPhoneView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x80l;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 8 is set when the code text changes, including each time the inverse listener stores
     * typed code. The text is then re-read under mask 0x4400500 and written back into mboundView7.
     */
    private boolean onChangeModelCodeViewText(ObservableField<String> ModelCodeViewText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x100l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelResetPasswordCommandView(CommandView ModelResetPasswordCommandView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x200l;
                }
                return true;
        }
        return false;
    }
    /**
     * A change on the model object sets the same bit as setModel, so every model-driven block
     * reruns.
     */
    private boolean onChangeModel(ResetPasswordView Model, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x400l;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 11 enters the resend block (mask 0x6014c00), which decides whether the timer is read at
     * all.
     */
    private boolean onChangeModelSendCodeTimerView(CountdownTimerView ModelSendCodeTimerView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x800l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewHasError(ObservableBoolean ModelPhoneViewHasError, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelContinueWithPhoneCommandViewEnabled(ObservableBoolean ModelContinueWithPhoneCommandViewEnabled, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x2000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelGetResendCodeCommandViewEnabled(ObservableBoolean ModelGetResendCodeCommandViewEnabled, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x4000l;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 15 toggles the password container and reset button and moves focus to the password
     * input.
     */
    private boolean onChangeModelIsStepPassword(ObservableBoolean ModelIsStepPassword, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x8000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelGetResendCodeCommandView(CommandView ModelGetResendCodeCommandView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x10000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewText(ObservableField<String> ModelPasswordViewText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x20000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelContinueWithPhoneCommandView(CommandView ModelContinueWithPhoneCommandView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x40000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewHasError(ObservableBoolean ModelPasswordViewHasError, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x80000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelCodeViewHasError(ObservableBoolean ModelCodeViewHasError, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x100000l;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 21 feeds two views: the phone input text and the code-sent message, which embeds the
     * phone text.
     */
    private boolean onChangeModelPhoneViewText(ObservableField<String> ModelPhoneViewText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x200000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelCodeView(TextInputView ModelCodeView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x400000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordView(TextInputView ModelPasswordView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x800000l;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModelIsStepPhone(ObservableBoolean ModelIsStepPhone, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1000000l;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 25 matches mask 0x6014c00, so every timer tick rebuilds the resend label. Example: with
     * resend disabled and timeLeft at 30, the label is resend_security_code_after formatted with
     * 30.
     */
    private boolean onChangeModelSendCodeTimerViewTimeLeft(ObservableInt ModelSendCodeTimerViewTimeLeft, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x2000000l;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a change that arrives while the views are
        // being updated sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ResetPasswordView model = mModel;
        // These locals start at null or false, and that is what a view receives when the model or
        // any link in its path is null; for example, a missing enabled flag leaves its button
        // disabled.
        CommandView modelContinueWithCodeCommandView = null;
        boolean modelContinueWithCodeCommandViewEnabledGet = false;
        boolean modelIsStepCodeGet = false;
        String modelPhoneViewErrorGet = null;
        boolean modelPhoneViewNoError = false;
        String modelPhoneViewTextGet = null;
        String codeEnterSecurityCodeThatWasSent = null;
        CommandView modelResetPasswordCommandView = null;
        boolean modelResetPasswordCommandViewEnabledGet = false;
        boolean modelIsStepPasswordGet = false;
        OnClickListenerImpl modelResendCodeCommandViewOnClick = null;
        boolean modelGetResendCodeCommandViewEnabledGet = false;
        CommandView modelContinueWithPhoneCommandView = null;
        boolean modelContinueWithPhoneCommandViewEnabledGet = false;
        String modelCodeViewErrorGet = null;
        String modelCodeViewTextGet = null;
        boolean modelCodeViewNoError = false;
        String modelPasswordViewErrorGet = null;
        String modelPasswordViewTextGet = null;
        boolean modelPasswordViewNoError = false;
        boolean modelIsStepPhoneGet = false;
        boolean modelIsNotStepPhone = false;

        // Skips every model read when none of bits 0 to 26 is set; bits 27 and 28 are only ever
        // set locally further down.
        if ((dirtyFlags & 0x7ffffffl) != 0) {

            // Mask 0x4000411 covers bits 26, 10, 4 and 0: full bind, model, the continue-with-code
            // command's enabled flag, and the command itself.
            if ((dirtyFlags & 0x4000411l) != 0) {
                ObservableBoolean modelContinueWithCodeCommandViewEnabled = null;
                if (model != null) {
                    // read model.continueWithCodeCommandView
                    modelContinueWithCodeCommandView = model.getContinueWithCodeCommandView();
                }
                // Re-points slot 0 to the command just read, so a replaced command is observed
                // instead of the old one; every object below follows the same read-then-register
                // order.
                updateRegistration(0, modelContinueWithCodeCommandView);

                if (modelContinueWithCodeCommandView != null) {
                    // read model.continueWithCodeCommandView.enabled
                    modelContinueWithCodeCommandViewEnabled = modelContinueWithCodeCommandView.isEnabled();
                }
                updateRegistration(4, modelContinueWithCodeCommandViewEnabled);

                if (modelContinueWithCodeCommandViewEnabled != null) {
                    // read model.continueWithCodeCommandView.enabled.get()
                    modelContinueWithCodeCommandViewEnabledGet = modelContinueWithCodeCommandViewEnabled.get();
                }
            }
            // Bits 26, 10 and 6: full bind, model and isStepCode.
            if ((dirtyFlags & 0x4000440l) != 0) {
                ObservableBoolean modelIsStepCode = null;
                if (model != null) {
                    // read model.isStepCode
                    modelIsStepCode = model.isStepCode();
                }
                updateRegistration(6, modelIsStepCode);

                if (modelIsStepCode != null) {
                    // read model.isStepCode.get()
                    modelIsStepCodeGet = modelIsStepCode.get();
                }
            }
            // The outer mask is the union of the three inner phone masks, so the phone view is
            // fetched and registered once when any of its error, hasError or text bits is set.
            if ((dirtyFlags & 0x4201484l) != 0) {
                TextInputView modelPhoneView = null;
                if (model != null) {
                    // read model.phoneView
                    modelPhoneView = model.getPhoneView();
                }
                updateRegistration(7, modelPhoneView);

                // Bits 26, 10, 7 and 2: full bind, model, phone view and phone error.
                if ((dirtyFlags & 0x4000484l) != 0) {
                    ObservableField<String> modelPhoneViewError = null;
                    if (modelPhoneView != null) {
                        // read model.phoneView.error
                        modelPhoneViewError = modelPhoneView.getError();
                    }
                    updateRegistration(2, modelPhoneViewError);

                    if (modelPhoneViewError != null) {
                        // read model.phoneView.error.get()
                        modelPhoneViewErrorGet = modelPhoneViewError.get();
                    }
                }

                // Bits 26, 12, 10 and 7; when hasError is missing the phone counts as error-free,
                // so mboundView4 stays visible.
                if ((dirtyFlags & 0x4001480l) != 0) {
                    ObservableBoolean modelPhoneViewHasError = null;
                    if (modelPhoneView != null) {
                        // read model.phoneView.hasError
                        modelPhoneViewHasError = modelPhoneView.hasError();
                    }
                    updateRegistration(12, modelPhoneViewHasError);

                    // read model.phoneView.hasError != null ? !model.phoneView.hasError.get() : true
                    modelPhoneViewNoError = modelPhoneViewHasError != null ? !modelPhoneViewHasError.get() : true;
                }

                // The code-sent message is rebuilt whenever the phone text is re-read, with that
                // text (possibly null) as its format argument.
                if ((dirtyFlags & 0x4200480l) != 0) {
                    ObservableField<String> modelPhoneViewText = null;
                    if (modelPhoneView != null) {
                        // read model.phoneView.text
                        modelPhoneViewText = modelPhoneView.getText();
                    }
                    updateRegistration(21, modelPhoneViewText);

                    if (modelPhoneViewText != null) {
                        // read model.phoneView.text.get()
                        modelPhoneViewTextGet = modelPhoneViewText.get();
                    }

                    // read @string/enter_security_code_that_was_sent
                    codeEnterSecurityCodeThatWasSent = mboundView8.getResources().getString(com.talnemex.smartphone.R.string.enter_security_code_that_was_sent, modelPhoneViewTextGet);
                }
            }
            // Bits 26, 10, 9 and 5 cover the reset command and its enabled flag.
            if ((dirtyFlags & 0x4000620l) != 0) {
                ObservableBoolean modelResetPasswordCommandViewEnabled = null;
                if (model != null) {
                    // read model.resetPasswordCommandView
                    modelResetPasswordCommandView = model.getResetPasswordCommandView();
                }
                updateRegistration(9, modelResetPasswordCommandView);

                if (modelResetPasswordCommandView != null) {
                    // read model.resetPasswordCommandView.enabled
                    modelResetPasswordCommandViewEnabled = modelResetPasswordCommandView.isEnabled();
                }
                updateRegistration(5, modelResetPasswordCommandViewEnabled);

                if (modelResetPasswordCommandViewEnabled != null) {
                    // read model.resetPasswordCommandView.enabled.get()
                    modelResetPasswordCommandViewEnabledGet = modelResetPasswordCommandViewEnabled.get();
                }
            }
            // Bits 26, 15 and 10: full bind, isStepPassword and model.
            if ((dirtyFlags & 0x4008400l) != 0) {
                ObservableBoolean modelIsStepPassword = null;
                if (model != null) {
                    // read model.isStepPassword
                    modelIsStepPassword = model.isStepPassword();
                }
                updateRegistration(15, modelIsStepPassword);

                if (modelIsStepPassword != null) {
                    // read model.isStepPassword.get()
                    modelIsStepPasswordGet = modelIsStepPassword.get();
                }
            }
            // Mask 0x6014c00 covers bits 26, 25, 16, 14, 11 and 10. The timer bits 11 and 25 are
            // included because the label built after this if-chain depends on the enabled value
            // read here.
            if ((dirtyFlags & 0x6014c00l) != 0) {
                CommandView modelResendCodeCommandView = null;
                ObservableBoolean modelGetResendCodeCommandViewEnabled = null;
                if (model != null) {
                    // read model.resendCodeCommandView
                    modelResendCodeCommandView = model.getResendCodeCommandView();
                }
                updateRegistration(16, modelResendCodeCommandView);

                // The click wrapper is refreshed only when bit 26, 16 or 10 is set and the command
                // exists; with a null command the local stays null, and the button's listener is
                // then set to null further down.
                if ((dirtyFlags & 0x4010400l) != 0 && modelResendCodeCommandView != null) {
                    if (mAndroidDatabindingGeneratedCallbackOnClickListenerImpl == null) {
                        mAndroidDatabindingGeneratedCallbackOnClickListenerImpl = new OnClickListenerImpl();
                    }
                    // read model.resendCodeCommandView.onClick
                    modelResendCodeCommandViewOnClick = mAndroidDatabindingGeneratedCallbackOnClickListenerImpl.setValue(modelResendCodeCommandView);
                }

                if (modelResendCodeCommandView != null) {
                    // read model.getResendCodeCommandView.enabled
                    modelGetResendCodeCommandViewEnabled = modelResendCodeCommandView.isEnabled();
                }
                updateRegistration(14, modelGetResendCodeCommandViewEnabled);

                if (modelGetResendCodeCommandViewEnabled != null) {
                    // read model.getResendCodeCommandView.enabled.get()
                    modelGetResendCodeCommandViewEnabledGet = modelGetResendCodeCommandViewEnabled.get();
                }

                // the countdown text is only needed while resending is disabled
                if (modelGetResendCodeCommandViewEnabledGet) {
                    dirtyFlags |= 0x10000000l;
                } else {
                    // Example: enabled false sets 0x8000000, so (dirtyFlags & 0x8000000) is
                    // non-zero and the countdown text is built. With enabled true the timer is not
                    // read, and the label comes from resend_security_code.
                    dirtyFlags |= 0x8000000l;
                }
            }
            // Bits 26, 18, 13 and 10 cover the continue-with-phone command and its enabled flag.
            if ((dirtyFlags & 0x4042400l) != 0) {
                ObservableBoolean modelContinueWithPhoneCommandViewEnabled = null;
                if (model != null) {
                    // read model.continueWithPhoneCommandView
                    modelContinueWithPhoneCommandView = model.getContinueWithPhoneCommandView();
                }
                updateRegistration(18, modelContinueWithPhoneCommandView);

                if (modelContinueWithPhoneCommandView != null) {
                    // read model.continueWithPhoneCommandView.enabled
                    modelContinueWithPhoneCommandViewEnabled = modelContinueWithPhoneCommandView.isEnabled();
                }
                updateRegistration(13, modelContinueWithPhoneCommandViewEnabled);

                if (modelContinueWithPhoneCommandViewEnabled != null) {
                    // read model.continueWithPhoneCommandView.enabled.get()
                    modelContinueWithPhoneCommandViewEnabledGet = modelContinueWithPhoneCommandViewEnabled.get();
                }
            }
            // Same layout as the phone block, for the code view: bits 26, 22, 20, 10, 8 and 1
            // cover the view, its hasError, text and error.
            if ((dirtyFlags & 0x4500502l) != 0) {
                TextInputView modelCodeView = null;
                if (model != null) {
                    // read model.codeView
                    modelCodeView = model.getCodeView();
                }
                updateRegistration(22, modelCodeView);

                if ((dirtyFlags & 0x4400402l) != 0) {
                    ObservableField<String> modelCodeViewError = null;
                    if (modelCodeView != null) {
                        // read model.codeView.error
                        modelCodeViewError = modelCodeView.getError();
                    }
                    updateRegistration(1, modelCodeViewError);

                    if (modelCodeViewError != null) {
                        // read model.codeView.error.get()
                        modelCodeViewErrorGet = modelCodeViewError.get();
                    }
                }

                if ((dirtyFlags & 0x4400500l) != 0) {
                    ObservableField<String> modelCodeViewText = null;
                    if (modelCodeView != null) {
                        // read model.codeView.text
                        modelCodeViewText = modelCodeView.getText();
                    }
                    updateRegistration(8, modelCodeViewText);

                    if (modelCodeViewText != null) {
                        // read model.codeView.text.get()
                        modelCodeViewTextGet = modelCodeViewText.get();
                    }
                }

                // A missing hasError counts as no error, so the code-sent message stays visible.
                if ((dirtyFlags & 0x4500400l) != 0) {
                    ObservableBoolean modelCodeViewHasError = null;
                    if (modelCodeView != null) {
                        // read model.codeView.hasError
                        modelCodeViewHasError = modelCodeView.hasError();
                    }
                    updateRegistration(20, modelCodeViewHasError);

                    // read model.codeView.hasError != null ? !model.codeView.hasError.get() : true
                    modelCodeViewNoError = modelCodeViewHasError != null ? !modelCodeViewHasError.get() : true;
                }
            }
            // The password view block: bits 26, 23, 19, 17, 10 and 3 cover the view, its hasError,
            // text and error.
            if ((dirtyFlags & 0x48a0408l) != 0) {
                TextInputView modelPasswordView = null;
                if (model != null) {
                    // read model.passwordView
                    modelPasswordView = model.getPasswordView();
                }
                updateRegistration(23, modelPasswordView);

                if ((dirtyFlags & 0x4800408l) != 0) {
                    ObservableField<String> modelPasswordViewError = null;
                    if (modelPasswordView != null) {
                        // read model.passwordView.error
                        modelPasswordViewError = modelPasswordView.getError();
                    }
                    updateRegistration(3, modelPasswordViewError);

                    if (modelPasswordViewError != null) {
                        // read model.passwordView.error.get()
                        modelPasswordViewErrorGet = modelPasswordViewError.get();
                    }
                }

                if ((dirtyFlags & 0x4820400l) != 0) {
                    ObservableField<String> modelPasswordViewText = null;
                    if (modelPasswordView != null) {
                        // read model.passwordView.text
                        modelPasswordViewText = modelPasswordView.getText();
                    }
                    updateRegistration(17, modelPasswordViewText);

                    if (modelPasswordViewText != null) {
                        // read model.passwordView.text.get()
                        modelPasswordViewTextGet = modelPasswordViewText.get();
                    }
                }

                if ((dirtyFlags & 0x4880400l) != 0) {
                    ObservableBoolean modelPasswordViewHasError = null;
                    if (modelPasswordView != null) {
                        // read model.passwordView.hasError
                        modelPasswordViewHasError = modelPasswordView.hasError();
                    }
                    updateRegistration(19, modelPasswordViewHasError);

                    // read model.passwordView.hasError != null ? !model.passwordView.hasError.get() : true
                    modelPasswordViewNoError = modelPasswordViewHasError != null ? !modelPasswordViewHasError.get() : true;
                }
            }
            // Bits 26, 24 and 10; the negated value is kept so the back button always gets the
            // opposite visibility of the phone-step views.
            if ((dirtyFlags & 0x5000400l) != 0) {
                ObservableBoolean modelIsStepPhone = null;
                if (model != null) {
                    // read model.isStepPhone
                    modelIsStepPhone = model.isStepPhone();
                }
                updateRegistration(24, modelIsStepPhone);

                if (modelIsStepPhone != null) {
                    // read model.isStepPhone.get()
                    modelIsStepPhoneGet = modelIsStepPhone.get();
                }

                // read !model.isStepPhone.get()
                modelIsNotStepPhone = !modelIsStepPhoneGet;
            }
        }
        // Stays null unless bit 27 was set above, which happens only while the resend command is
        // not enabled.
        String modelSendCodeTimerViewTimeLeftGetResendSecurityCodeAfter = null;
        if ((dirtyFlags & 0x8000000l) != 0) {
            CountdownTimerView modelSendCodeTimerView = null;
            ObservableInt modelSendCodeTimerViewTimeLeft = null;
            // Defaults to 0 when the timer or its timeLeft is missing, so the countdown label is
            // then formatted with 0.
            int modelSendCodeTimerViewTimeLeftGet = 0;
            if (model != null) {
                // read model.sendCodeTimerView
                modelSendCodeTimerView = model.getSendCodeTimerView();
            }
            // The timer and its timeLeft are registered only on passes where bit 27 is set.
            updateRegistration(11, modelSendCodeTimerView);

            if (modelSendCodeTimerView != null) {
                // read model.sendCodeTimerView.timeLeft
                modelSendCodeTimerViewTimeLeft = modelSendCodeTimerView.getTimeLeft();
            }
            updateRegistration(25, modelSendCodeTimerViewTimeLeft);

            if (modelSendCodeTimerViewTimeLeft != null) {
                // read model.sendCodeTimerView.timeLeft.get()
                modelSendCodeTimerViewTimeLeftGet = modelSendCodeTimerViewTimeLeft.get();
            }

            // read @string/resend_security_code_after
            modelSendCodeTimerViewTimeLeftGetResendSecurityCodeAfter = mboundView9.getResources().getString(com.talnemex.smartphone.R.string.resend_security_code_after, Integer.valueOf(modelSendCodeTimerViewTimeLeftGet));
        }
        // read model.getResendCodeCommandView.enabled.get() ? @string/resend_security_code : @string/resend_security_code_after
        String codeTextViewGetResendCodeCommandViewEnabledGetResendSecurityCode = ((dirtyFlags & 0x6014c00l) != 0)
                ? (modelGetResendCodeCommandViewEnabledGet ? mboundView9.getResources().getString(com.talnemex.smartphone.R.string.resend_security_code) : modelSendCodeTimerViewTimeLeftGetResendSecurityCodeAfter)
                : null;
        // Results are applied view by view. Each condition uses the mask that guarded the matching
        // read, or a subset of it, so a view is only touched when the values it shows were re-read
        // in this pass.
        if ((dirtyFlags & 0x5000400l) != 0) {
            // The phone container and continue-with-phone button are shown on the phone step; the
            // back button gets the negated value.
            ModelUtils.setVisibility(this.mboundView1, modelIsStepPhoneGet);
            ModelUtils.setVisibility(this.mboundView14, modelIsNotStepPhone);
            ModelUtils.setVisibility(this.mboundView15, modelIsStepPhoneGet);
        }
        if ((dirtyFlags & 0x4008400l) != 0) {
            ModelUtils.setVisibility(this.mboundView10, modelIsStepPasswordGet);
            ModelUtils.setVisibility(this.mboundView17, modelIsStepPasswordGet);
            // Focus moves to the password input when the password step becomes active; the code
            // step does the same for mboundView7 further down.
            ModelUtils.requestFocusWhen(this.password, modelIsStepPasswordGet);
        }
        if ((dirtyFlags & 0x4800408l) != 0) {
            // A null error, from a missing error field, is passed to setError unchanged.
            this.mboundView11.setError(modelPasswordViewErrorGet);
        }
        if ((dirtyFlags & 0x4880400l) != 0) {
            ModelUtils.setVisibility(this.mboundView13, modelPasswordViewNoError);
        }
        // Runs only when bit 26 is set, so the back listener, the text watchers and the hint are
        // installed per full bind, not on each model change.
        if ((dirtyFlags & 0x4000000l) != 0) {
            this.mboundView14.setOnClickListener(mCallback31);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView7, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            // Hint example: the integer password_min_length chooses the plural form of symbols and
            // is also its format argument, and the result fills new_password_with_n_symbols. With
            // a value of 8, the plural form for 8 is chosen and 8 is inserted.
            int passwordResourceHolderLengthResourceHolderLength = password.getResources().getInteger(com.talnemex.smartphone.R.integer.password_min_length);
            int passwordResourceHolderLength = password.getResources().getInteger(com.talnemex.smartphone.R.integer.password_min_length);
            String passwordResourceHolderLengthResourceHolderLengthPlurals = password.getResources().getQuantityString(com.talnemex.smartphone.R.plurals.symbols, passwordResourceHolderLengthResourceHolderLength, Integer.valueOf(passwordResourceHolderLength));
            this.password.setHint(password.getResources().getString(com.talnemex.smartphone.R.string.new_password_with_n_symbols, passwordResourceHolderLengthResourceHolderLengthPlurals));
            TextViewBindingAdapter.setTextWatcher(this.password, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x4042400l) != 0) {
            // The continue-with-phone button follows that command's enabled flag; it is false if
            // the command or flag is missing.
            this.mboundView15.setEnabled(modelContinueWithPhoneCommandViewEnabledGet);
        }
        if ((dirtyFlags & 0x4040400l) != 0) {
            // The command itself is the button's click listener, and it is also handed to
            // ModelUtils.setImeAction for the phone input.
            this.mboundView15.setOnClickListener(modelContinueWithPhoneCommandView);
            ModelUtils.setImeAction(mboundView3, modelContinueWithPhoneCommandView);
        }
        if ((dirtyFlags & 0x4000411l) != 0) {
            this.mboundView16.setEnabled(modelContinueWithCodeCommandViewEnabledGet);
        }
        if ((dirtyFlags & 0x4000401l) != 0) {
            // Same pairing for the code step: the button listener and the code input's IME action
            // both use continueWithCodeCommandView.
            this.mboundView16.setOnClickListener(modelContinueWithCodeCommandView);
            ModelUtils.setImeAction(mboundView7, modelContinueWithCodeCommandView);
        }
        if ((dirtyFlags & 0x4000440l) != 0) {
            ModelUtils.setVisibility(this.mboundView16, modelIsStepCodeGet);
            ModelUtils.setVisibility(this.mboundView5, modelIsStepCodeGet);
            ModelUtils.requestFocusWhen(this.mboundView7, modelIsStepCodeGet);
        }
        if ((dirtyFlags & 0x4000620l) != 0) {
            this.mboundView17.setEnabled(modelResetPasswordCommandViewEnabledGet);
        }
        if ((dirtyFlags & 0x4000600l) != 0) {
            // Same pairing for the password step, using resetPasswordCommandView for the reset
            // button and the password input.
            this.mboundView17.setOnClickListener(modelResetPasswordCommandView);
            ModelUtils.setImeAction(password, modelResetPasswordCommandView);
        }
        if ((dirtyFlags & 0x4000484l) != 0) {
            this.mboundView2.setError(modelPhoneViewErrorGet);
        }
        if ((dirtyFlags & 0x4200480l) != 0) {
            // The phone text and the code-sent message share one mask because both come from
            // model.phoneView.text.
            EditTextBindingAdapter.setText(this.mboundView3, modelPhoneViewTextGet);
            TextViewBindingAdapter.setText(this.mboundView8, codeEnterSecurityCodeThatWasSent);
        }
        if ((dirtyFlags & 0x4001480l) != 0) {
            // Hidden while the phone view reports an error.
            ModelUtils.setVisibility(this.mboundView4, modelPhoneViewNoError);
        }
        if ((dirtyFlags & 0x4400402l) != 0) {
            this.mboundView6.setError(modelCodeViewErrorGet);
        }
        if ((dirtyFlags & 0x4400500l) != 0) {
            EditTextBindingAdapter.setText(this.mboundView7, modelCodeViewTextGet);
        }
        if ((dirtyFlags & 0x4500400l) != 0) {
            // The code-sent message is hidden while the code view reports an error.
            ModelUtils.setVisibility(this.mboundView8, modelCodeViewNoError);
        }
        if ((dirtyFlags & 0x4014400l) != 0) {
            // With no resend command, enabled reads false, so the button is disabled and its label
            // falls back to the countdown text.
            this.mboundView9.setEnabled(modelGetResendCodeCommandViewEnabledGet);
        }
        if ((dirtyFlags & 0x4010400l) != 0) {
            // Gets null when the command is missing, which clears any earlier listener.
            this.mboundView9.setOnClickListener(modelResendCodeCommandViewOnClick);
        }
        if ((dirtyFlags & 0x6014c00l) != 0) {
            // Shows resend_security_code while resending is enabled, and the countdown string
            // otherwise.
            TextViewBindingAdapter.setText(this.mboundView9, codeTextViewGetResendCodeCommandViewEnabledGetResendSecurityCode);
        }
        if ((dirtyFlags & 0x4820400l) != 0) {
            // Writes the password text from the model back into the input.
            EditTextBindingAdapter.setText(this.password, modelPasswordViewTextGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ResetPasswordView model = mModel;
        // Handles the back button (mCallback31 on mboundView14); sourceId is not checked because
        // this is the only callback, and a click before a model is set does nothing.
        if (model != null) {
            model.showPreviousStep();
        }
    }
    /**
     * Adapts the resend CommandView to View.OnClickListener; a single instance is kept and
     * re-pointed on each rebind that touches the resend command.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private CommandView mValue;
        public OnClickListenerImpl setValue(CommandView value) {
            mValue = value;
            // Returning null for a null command clears the button's listener instead of binding a
            // wrapper with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the click unchanged; it is reached only through a listener that setValue
            // returned for a non-null command.
            mValue.onClick(arg0);
        }
    }

    /**
     * Uses the default binding component; root and attachToRoot have their usual LayoutInflater
     * meaning.
     */
    public static ActivityResetPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hands inflation and creation of the binding to DataBindingUtil with the given component.
     */
    public static ActivityResetPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityResetPasswordBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.velretro.dradanor.R.layout.activity_reset_password, root, attachToRoot, bindingComponent);
    }
    public static ActivityResetPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and unattached, then checks the tag and builds the binding through
     * bind.
     */
    public static ActivityResetPasswordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.activity_reset_password, null, false), bindingComponent);
    }
    /**
     * Binds a view that is already inflated, using the default component.
     */
    public static ActivityResetPasswordBinding bind(View view) {
        return bind(view,  DataBindingUtil.getDefaultComponent());
    }
    public static ActivityResetPasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry the tag layout/activity_reset_password_0; any other tag, including
        // null, throws RuntimeException before any field is mapped.
        if (!"layout/activity_reset_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views and schedules the first full bind.
        return new ActivityResetPasswordBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1l): model.continueWithCodeCommandView
        flag 1 (0x2l): model.codeView.error
        flag 2 (0x4l): model.phoneView.error
        flag 3 (0x8l): model.passwordView.error
        flag 4 (0x10l): model.continueWithCodeCommandView.enabled
        flag 5 (0x20l): model.resetPasswordCommandView.enabled
        flag 6 (0x40l): model.isStepCode
        flag 7 (0x80l): model.phoneView
        flag 8 (0x100l): model.codeView.text
        flag 9 (0x200l): model.resetPasswordCommandView
        flag 10 (0x400l): model
        flag 11 (0x800l): model.sendCodeTimerView
        flag 12 (0x1000l): model.phoneView.hasError
        flag 13 (0x2000l): model.continueWithPhoneCommandView.enabled
        flag 14 (0x4000l): model.resendCodeCommandView.enabled
        flag 15 (0x8000l): model.isStepPassword
        flag 16 (0x10000l): model.resendCodeCommandView
        flag 17 (0x20000l): model.passwordView.text
        flag 18 (0x40000l): model.continueWithPhoneCommandView
        flag 19 (0x80000l): model.passwordView.hasError
        flag 20 (0x100000l): model.codeView.hasError
        flag 21 (0x200000l): model.phoneView.text
        flag 22 (0x400000l): model.codeView
        flag 23 (0x800000l): model.passwordView
        flag 24 (0x1000000l): model.isStepPhone
        flag 25 (0x2000000l): model.sendCodeTimerView.timeLeft
        flag 26 (0x4000000l): null
        flag 27 (0x8000000l): model.resendCodeCommandView.enabled.get() == false
        flag 28 (0x10000000l): model.resendCodeCommandView.enabled.get() == true
    flag mapping end*/
}
