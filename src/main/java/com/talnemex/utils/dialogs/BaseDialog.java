package com.talnemex.utils.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Base of the legacy player and market dialogs; each builds its dialog in onCreateDialog.
 */
public abstract class BaseDialog extends DialogFragment {
}
