/*
 * Base for a level scale shown in an ImageView and driven by touch and keys. Subclasses hold the
 * value through getLevel, setLevel and changeLevel, while this class turns touches and up/down
 * keys into level changes. It shows the result as the image's drawable level offset by
 * DISPLAY_SHIFT and asks the Hideable to schedule hiding after each change.
 */
package com.talnemex.utils;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public abstract class AbstractController implements View.OnTouchListener {

	public interface Hideable {
		public void scheduleHide();
		public void cancelHide();
	}

	protected static final int DISPLAY_MAX = 8800;
	protected static final int DISPLAY_SHIFT = 600;

	private ImageView view;
	private Hideable hideWorker;

	public AbstractController(ImageView view, Hideable hideWorker) {
		this.view = view;
		this.hideWorker = hideWorker;
		this.view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = v.getHeight();
		// The level counts up from the bottom: a height of 200 and a touch at y 50 give 150;
		// touches below the view give a negative value and are ignored.
		int level = height - (int) event.getY();
		if (level >= 0) {
			setLevel(level, height);
			updateCurrentLevel(true);
		}
		// Every touch event, even an ignored one, pauses the thread for 100 ms and reschedules
		// hiding.
		sleep();
		hideWorker.scheduleHide();
		return true;
	}

	public static void sleep() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Обновляет значение шкалы
	 */
	protected void updateCurrentLevel(boolean reShowImage) {
		if (reShowImage) {
			hideWorker.scheduleHide();
		}

		view.setImageLevel(getLevel() + DISPLAY_SHIFT);
	}

	/**
	 * Изменяет значение шкалы
	 */
	public void changeLevel(final int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_VOLUME_UP:
				changeLevel(true);
				updateCurrentLevel(true);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				changeLevel(false);
				updateCurrentLevel(true);
				break;
		}
	}

	public abstract int getLevel();

	public abstract void changeLevel(boolean increase);

	public abstract void setLevel(int level, int height);
}
