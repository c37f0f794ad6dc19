/*
 * Draws a rectangle filled with one colour, an optional border kept inside the bounds, and text
 * centred both ways. The border and text use the text colour. The Builder gathers sizes, colours
 * and flags from resources. buildRect passes the builder, the text and the fill colour to the
 * private constructor, which sets up three paints once; draw only reads them. setAlpha and
 * setColorFilter change all three paints together.
 */
package com.talnemex.textdrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;

/**
 * A filled rectangle with a short text (such as a letter) in its middle, used as a generated icon.
 * Sizes and colours are given as resources through the builder.
 */
public class TextDrawable extends Drawable {
    private final String mText;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both stay -1 unless the builder's size was called. getIntrinsicWidth and getIntrinsicHeight
     * return them unchanged, and to a Drawable -1 means no intrinsic size.
     */
    private final int mWidth;
    private final int mHeight;
    private final int mBorderThickness;

    private TextDrawable(Builder builder, String text, int color) {
        mText = text;
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
        mBorderThickness = builder.mBorderThickness;
        mFillPaint.setColor(color);
        mBorderPaint.setColor(builder.mTextColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderThickness);
        mTextPaint.setColor(builder.mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(builder.mBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Without fontSizeRes, mFontSize stays -1 and the text takes half the smaller side: a 96
        // by 64 pixel drawable gets 32 pixel text.
        mTextPaint.setTextSize(builder.mFontSize > 0 ? builder.mFontSize : Math.min(mWidth, mHeight) / 2f);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        canvas.drawRect(bounds, mFillPaint);
        if (mBorderThickness > 0) {
            // A stroke is centred on its path, so insetting by half the thickness keeps all of it
            // inside the bounds. With thickness 4 the inset is 2, and the stroke covers pixels 0
            // to 4 of each edge.
            final float inset = mBorderThickness / 2f;
            canvas.drawRect(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset, mBorderPaint);
        }
        // ascent is negative, so this lowers the baseline by half the text height. With ascent -30
        // and descent 8 the baseline lands at centerY + 11, and the glyphs span centerY - 19 to
        // centerY + 19.
        canvas.drawText(mText, bounds.centerX(), bounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mBorderPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mBorderPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because setAlpha, anti-aliased edges or a fill colour with alpha
        // can leave pixels see-through.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final Context mContext;
        private int mWidth = -1;
        private int mHeight = -1;
        private int mFontSize = -1;
        private int mTextColor = Color.WHITE;
        private int mBorderThickness;
        private boolean mBold;

        private Builder(Context context) {
            mContext = context;
        }

        /**
         * beginConfig and endConfig change nothing; they only return the builder so a call chain
         * can read in sections.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder fontSizeRes(@DimenRes int size) {
            mFontSize = mContext.getResources().getDimensionPixelSize(size);
            return this;
        }

        public Builder textColorRes(@ColorRes int color) {
            mTextColor = ContextCompat.getColor(mContext, color);
            return this;
        }

        public Builder size(@DimenRes int width, @DimenRes int height) {
            mWidth = mContext.getResources().getDimensionPixelSize(width);
            mHeight = mContext.getResources().getDimensionPixelSize(height);
            return this;
        }

        public Builder bold() {
            mBold = true;
            return this;
        }

        /**
         * A border of this thickness in the text colour.
         */
        public Builder withBorderRes(@DimenRes int thickness) {
            mBorderThickness = mContext.getResources().getDimensionPixelSize(thickness);
            return this;
        }

        public TextDrawable buildRect(String text, @ColorRes int color) {
            return new TextDrawable(this, text, ContextCompat.getColor(mContext, color));
        }
    }
}
