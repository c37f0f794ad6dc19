/*
 * Lets the user pick normal or high video quality from a single-choice list, stores the pick in
 * preferences and reports it. onCreateDialog reads the stored value, falling back to a resource
 * default, to preselect a row. onClick maps the tapped row to a quality constant, saves it,
 * notifies the QualitySelectListener and dismisses; onDismiss then notifies the dismiss listener.
 */
package com.talnemex.tv.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.talnemex.R;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.dialogs.BaseDialog;

public class DialogChangeQuality extends BaseDialog implements DialogInterface.OnClickListener {
  private static final String TAG = "DialogChangeQuality";
  private static final int NORMAL_QUALITY = 0;
  private static final int HIGH_QUALITY = 1;
  private static final String PREF_KEY_VIDEO_QUALITY = "videoQuality";
  private int mCurrentQuality;
  private OnDialogDismissListener mDismissListener;
  private QualitySelectListener mQualitySelect;

  public static final DialogChangeQuality newInstance() {
    return new DialogChangeQuality();
  }

  public void setOnDismissListener(final OnDialogDismissListener listener) {
    mDismissListener = listener;
  }

  public void setOnQualitySelectListener(final QualitySelectListener listener) {
    mQualitySelect = listener;
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Resources res = getResources();
    mCurrentQuality = PreferenceUtil.getInt(PREF_KEY_VIDEO_QUALITY, res.getInteger(R.integer.default_quality));
    // Any stored value other than NORMAL_QUALITY, for example 1 or 2, preselects the second row.
    final int selectedIndex = (mCurrentQuality == NORMAL_QUALITY)
        ? 0
        : 1;

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setTitle(R.string.change_video_quality);

    final String[] qq = {res.getString(R.string.normal_quality), res.getString(R.string.high_quality)};
    builder.setSingleChoiceItems(qq, selectedIndex, this);

    return (builder.create());
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // Rows 0 and 1 map to the two constants. Any other value leaves the quality read in
    // onCreateDialog, which is then saved again unchanged.
    switch (which) {
      case 0: {
        mCurrentQuality = NORMAL_QUALITY;
        break;
      }
      case 1: {
        mCurrentQuality = HIGH_QUALITY;
        break;
      }
    }

    PreferenceUtil.setInt(PREF_KEY_VIDEO_QUALITY, mCurrentQuality);

    if (mQualitySelect != null) {
      mQualitySelect.onQualitySelect(mCurrentQuality);
    }

    dismiss();
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    // Forwards every dismissal, not only those started by onClick, to the dismiss listener.
    super.onDismiss(dialog);

    if (mDismissListener != null) {
      mDismissListener.onDismiss(this);
    }
  }

  public interface QualitySelectListener {
    void onQualitySelect(int quality);
  }

  public interface OnDialogDismissListener {
    void onDismiss(BaseDialog dialog);
  }
}
