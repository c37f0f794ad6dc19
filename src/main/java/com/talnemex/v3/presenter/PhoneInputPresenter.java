package com.talnemex.v3.presenter;

/**
 * Phone input: the text is given out without the spaces, dashes and brackets the user typed, e.g.
 * "+98 (912) 345-67-89" gives "+989123456789".
 */
public class PhoneInputPresenter extends TextInputPresenter {
    public PhoneInputPresenter(OnTextChangedListener listener) {
        super(listener);
    }

    @Override
    public String getText() {
        return super.getText().replaceAll("[\\s()\\-]", "");
    }
}
