/*
 * Keeps a button's compound drawables coloured like its text. Each drawable is mutated as it is
 * set, so that later colour filters change only this button's copy. On every drawable state
 * change, such as press or disable, each drawable present is filtered with the current text
 * colour.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class StateColoredDrawableButton extends AppCompatButton {
    public StateColoredDrawableButton(Context context) {
        super(context);
    }

    public StateColoredDrawableButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StateColoredDrawableButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // Passes all four sides through mutateIfExists, so every drawable later tinted in
        // drawableStateChanged is this button's own mutated instance.
        super.setCompoundDrawables(mutateIfExists(left), mutateIfExists(top), mutateIfExists(right), mutateIfExists(bottom));
    }

    public Drawable mutateIfExists(@Nullable Drawable drawable) {
        // Null sides stay null, so missing drawables are kept as they were.
        return drawable != null ? drawable.mutate() : drawable;
    }

    // Tints the compound drawables with the current text color
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable[] compoundDrawables = getCompoundDrawables();
        for (Drawable dr : compoundDrawables) {
            if (dr != null) {
                // MULTIPLY scales each drawable pixel by the text colour, so white areas take the
                // text colour exactly and black areas stay black.
                dr.setColorFilter(getCurrentTextColor(), PorterDuff.Mode.MULTIPLY);
            }
        }
    }
}
