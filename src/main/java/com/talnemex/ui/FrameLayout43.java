/*
 * Frame layout that sizes itself to a fixed width-to-height ratio, read from the aspectRatio
 * styled attribute or 16:9 by default. onMeasure takes the space offered minus padding, caps the
 * width at half the display in landscape, and fits the largest box of that ratio. It then measures
 * the children and itself exactly to that box plus padding.
 */
package com.talnemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talnemex.R;

public class FrameLayout43 extends FrameLayout {
	private static final float DEFAULT_ASPECT_RATIO = 16.0f / 9.0f;

	private float mAspectRatio;

	public FrameLayout43(Context context) {
		super(context);
		mAspectRatio = DEFAULT_ASPECT_RATIO;
	}

	public FrameLayout43(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAspectRatio(context, attrs);
	}

	public FrameLayout43(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAspectRatio(context, attrs);
	}

	private void initAspectRatio(Context context, AttributeSet attrs) {
		// recycle sits in finally so the TypedArray is returned even if reading fails.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FrameLayout43, 0, 0);

		try {
			mAspectRatio = a.getFloat(R.styleable.FrameLayout43_aspectRatio, DEFAULT_ASPECT_RATIO);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int parentWidth;
		int parentHeight;
		int kx1;

		int paddingWidth = getPaddingLeft() + getPaddingRight();
		parentWidth = 0;
		// A spec of 0 is UNSPECIFIED with size 0, which is treated as no width.
		if (widthMeasureSpec != 0) {
			parentWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
		}

		// 2 is Configuration.ORIENTATION_LANDSCAPE; in landscape the width is capped at half the
		// display width.
		if (getResources().getConfiguration().orientation == 2) {
			// в данном случае мы считаем, что видеовью занимает не более чем половина всего пространства по ширине

			WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display disp = w.getDefaultDisplay();
			int dc2 = disp.getWidth() >> 1;
			if (parentWidth > dc2)
				parentWidth = dc2;
		}

		int paddingHeight = getPaddingTop() + getPaddingBottom();
		parentHeight = 0;
		if (heightMeasureSpec != 0)
			parentHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

		// Example at 16:9: 1280 by 600 gives a height of 720, which is too tall, so the height
		// becomes 600 and the width 1066.
		if (parentWidth > 0 && parentHeight > 0) {
			// обе границы заданы, вычисляем высоту по ширине
			kx1 = (int) (parentWidth / mAspectRatio);
			if (kx1 > parentHeight) {
				// вычисленная высота больше доступной,
				// вычисляем ширину по высоте
				kx1 = parentHeight;
				parentWidth = (int) (parentHeight * mAspectRatio);
			}

		} else {
			// With only the width known, the height follows from the width whatever the height
			// spec holds.
			if (parentWidth > 0) {
				kx1 = (int) (parentWidth / mAspectRatio);
			} else {
				if (parentHeight > 0) {
					kx1 = parentHeight;
					parentWidth = (int) (kx1 * mAspectRatio);
				} else {
					// With neither size known, the frame layout's own measuring applies.
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
			}
		}

		parentWidth += paddingWidth;
		// The spec's height is dropped; the final height is the computed kx1 plus padding.
		parentHeight = kx1 + paddingHeight;

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);

		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(parentWidth, parentHeight);
	}
}
