/*
 * Manages the saving of a reordered channel list. reorderChannels records a pending order,
 * requestSaveChanges shows a yes/no dialog, and onClick sends the order to the server on yes
 * before passing the click to the caller's listener or closing the activity. A receiver for
 * message broadcasts shows server messages through the inherited listener.
 */
package com.talnemex.tv.fragments.behave;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.talnemex.R;
import com.talnemex.app.ApplicationInit;
import com.talnemex.utils.dialogs.DialogMessage;

import java.util.ArrayList;
import java.util.List;

public class ManageChannelsEventsHandler extends AccountEventsHandler implements DialogInterface.OnClickListener {
	private static final String TAG = "ManageEventsHandlerFragment";
	
	private static final String UT_ORDER_CHANNELS = "$CHANNELS";
	private static final String KEY_UT_ORDER		 ="order_channels";
	private static final String INTENT_KEY_BUNDLE	= "bundle";
	private static final String KEY_MESSAGE			= "message";
	private static final IntentFilter IF_MESSAGE = new IntentFilter(".page_message");
	private static final IntentFilter IF_ACCOUNT = new IntentFilter(".page_account");

	/**
	 * Stays null until reorderChannels is called; hasChanges relies on that.
	 */
	private List<String> mChannelsOrder;
	private DialogInterface.OnClickListener mCustumListener;

	@Override
	protected void initBroadcasts() {
		BroadcastReceiver messageReciever = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				abortBroadcast();
				Bundle data = intent.getBundleExtra(INTENT_KEY_BUNDLE);
				if (data != null) {
					String message = data.getString(KEY_MESSAGE);
					mListener.showMessage(message, true);
				}
			}
		};
		// Sets the priority on the shared static filter before registering it.
		IF_MESSAGE.setPriority(2);
		registerReciever(IF_MESSAGE, messageReciever);
	
	}

	public void reorderChannels(List<String> newOrder) {
		// Copies the list, so later edits to the caller's list do not change what is saved.
		mChannelsOrder = new ArrayList<String>(newOrder);
	}

	public void requestSaveChanges(DialogInterface.OnClickListener listener) {
		// Kept until the dialog answers; onClick passes the click on to it.
		mCustumListener = listener;
		DialogMessage.show(this, R.string.my_channels, android.R.drawable.ic_dialog_alert, R.string.save_channels, R.string.yes,
				R.string.no, 0);
	}

	public void sendChangesToServer(List<String> order) {
		// Nothing is sent when no account data is held.
		if (mAccountData != null) {
			String orderTemplate = mAccountData.getString(KEY_UT_ORDER);
			StringBuilder orderReq = new StringBuilder();
			// Each id gets a trailing comma: ["5", "9"] becomes "5,9,", which replaces "$CHANNELS"
			// in the template.
			for (String ch : order) {
				orderReq.append(ch);
				orderReq.append(",");
			}
			Bundle extras = new Bundle();
			extras.putInt("postPar", 2);
			String url = orderTemplate.replace(UT_ORDER_CHANNELS, orderReq);
			sendUrl(url, false, false, 0, 2, false, extras);
			// Sending the change marks the cached account data as out of date.
			ApplicationInit.setAccountInvalid();
		}

	}

	public boolean hasChanges() {
		// True after any call to reorderChannels, even if the order is unchanged.
		return mChannelsOrder != null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			sendChangesToServer(mChannelsOrder);
		}
		// Any button, not only yes, reaches the custom listener, or closes the activity if none
		// was given.
		if (mCustumListener != null) {
			mCustumListener.onClick(dialog, which);
		} else {
			getActivity().finish();
		}
	}

}
