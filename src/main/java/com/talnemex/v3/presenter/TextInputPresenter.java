/*
 * Keeps the field's text and a string resource id for its error, and pushes both to the view on
 * attach and on change. Text from the view and from setText both pass through onTextChanged, which
 * turns null into an empty string, ignores an unchanged value, and otherwise stores it, clears the
 * error and calls the listener. An error id of 0 means no error and reaches the view as null.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.TextInput;

/**
 * Holds the text of an input field and its error. Editing the text clears the error.
 */
public class TextInputPresenter extends MvpPresenter<TextInput.View> implements TextInput.Presenter {
    private final OnTextChangedListener mListener;
    /**
     * Never null, since onTextChanged maps null to an empty string.
     */
    private String mText = "";
    @StringRes
    private int mErrorRes;

    public TextInputPresenter(OnTextChangedListener listener) {
        mListener = listener;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        // Going through onTextChanged keeps the error clearing and listener call, then the stored
        // text is echoed to the view.
        onTextChanged(text);
        if (getView() != null) {
            getView().showText(mText);
        }
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getText());
    }

    public void setError(@StringRes int errorRes) {
        mErrorRes = errorRes;
        showError();
    }

    public void cleanError() {
        setError(0);
    }

    @Override
    public void onTextChanged(String text) {
        final String newText = text == null ? "" : text;
        // An unchanged text neither clears the error nor calls the listener.
        if (!newText.equals(mText)) {
            mText = newText;
            cleanError();
            if (mListener != null) {
                mListener.onTextChanged();
            }
        }
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        if (getView() != null) {
            getView().showText(mText);
        }
        // An error set while no view was attached is shown here.
        showError();
    }

    private void showError() {
        if (getView() != null) {
            getView().showError(mErrorRes == 0 ? null : getResources().getString(mErrorRes));
        }
    }

    public interface OnTextChangedListener {
        void onTextChanged();
    }
}
