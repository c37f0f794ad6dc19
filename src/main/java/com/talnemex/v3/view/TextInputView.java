package com.talnemex.v3.view;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.talnemex.v3.contract.TextInput;

/**
 * Text field bound two-way to the layout: typed text goes to the presenter, and the presenter's
 * text and error come back here.
 */
public class TextInputView extends ObservableView<TextInput.Presenter> implements TextInput.View {
    private final ObservableField<String> mText = new ObservableField<>("");
    private final ObservableField<String> mError = new ObservableField<>();
    private final ObservableBoolean mHasError = new ObservableBoolean(false);

    public TextInputView(ViewContext context) {
        super(context);
        mText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (getPresenter() != null) {
                    getPresenter().onTextChanged(mText.get());
                }
            }
        });
    }

    public ObservableField<String> getText() {
        return mText;
    }

    public ObservableField<String> getError() {
        return mError;
    }

    public ObservableBoolean hasError() {
        return mHasError;
    }

    @Override
    public void showText(String text) {
        // An equal text is not set again, so the cursor stays where the user left it.
        if (!TextUtils.equals(text, mText.get())) {
            mText.set(text);
        }
    }

    @Override
    public void showError(String error) {
        mError.set(error);
        mHasError.set(error != null);
    }
}
