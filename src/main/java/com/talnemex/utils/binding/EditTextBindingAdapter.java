package com.talnemex.utils.binding;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Two-way text of an EditText. Text equal to the shown text is not set again, so typing keeps the
 * cursor where it is.
 */
public final class EditTextBindingAdapter {
    private EditTextBindingAdapter() {
    }

    @BindingAdapter("android:text")
    public static void setText(EditText view, String text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
            if (text != null) {
                view.setSelection(text.length());
            }
        }
    }

    @InverseBindingAdapter(attribute = "android:text")
    public static String getTextString(EditText view) {
        return view.getText().toString();
    }
}
