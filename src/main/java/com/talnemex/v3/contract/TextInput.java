package com.talnemex.v3.contract;

public class TextInput {
    public interface Presenter {
        void onTextChanged(String text);
    }

    /**
     * A null error hides the error.
     */
    public interface View {
        void showText(String text);

        void showError(String error);
    }
}
