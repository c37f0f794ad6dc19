/*
 * Finds a link in one of three extras, in priority order, and shows it in one of two ways: in a
 * dialog holding a web view over the last started activity, or through an ACTION_VIEW intent. The
 * last-activity callback decides both which way is used and which context starts the browser. With
 * no activity in front, the browser is started from the stored context as a new task.
 */
package com.talnemex.baselib.recievers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.widgets.ExtendedWebView;

/**
 * Opens a web link (".handle_web_target": "target", the legacy engine's webview page "href", or
 * "url"). With "default_browser" it goes straight to the default browser; otherwise the page shows
 * in the app's web view over the last activity, titled EXTRA_TITLE until the page names itself.
 */
public class HandleWebTargetReciever extends BroadcastReceiver {
	private final LastActivityFoundCallback mLast;
	private final Context mContext;

	public HandleWebTargetReciever(LastActivityFoundCallback last, Context ctx) {
		mLast = last;
		mContext = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String target = intent.getStringExtra("target");
		final Bundle page = intent.getBundleExtra("bundle");
		// A "target" extra wins. The bundle's "href" is read only when "target" is absent, and
		// "url" only when both are absent. An empty "target" is not replaced, so it ends the
		// method at the emptiness check below.
		if (target == null && page != null) {
			target = page.getString("href");
		}
		if (target == null) {
			target = intent.getStringExtra("url");
		}
		if (TextUtils.isEmpty(target)) {
			return;
		}
		final Activity last = mLast.getLastStartedActivity();
		// The in-app view needs an activity to own its dialog, so without one the link goes to the
		// browser even when default_browser is false.
		if (!intent.getBooleanExtra("default_browser", false) && last != null) {
			showInWebView(last, target, intent.getStringExtra(Intent.EXTRA_TITLE));
			return;
		}
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
		if (last == null) {
			// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			(last == null ? mContext : last).startActivity(view);
		} catch (ActivityNotFoundException e) {
			// When no app can open the link, the error is reported and nothing is shown.
			ApplicationBase.bugsnagNotify(e, target);
		}
	}

	private static void showInWebView(Activity activity, String target, String title) {
		// Inflated with a null parent because the layout becomes the dialog's content view.
		final View layout = activity.getLayoutInflater().inflate(R.layout.web_page, null);
		final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.web_page_progress);
		final ExtendedWebView webView = (ExtendedWebView) layout.findViewById(R.id.webview);
		// Without a title the dialog shows the link text until the page reports its own title.
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(TextUtils.isEmpty(title) ? target : title).setView(layout).show();
		webView.addOnTitleChangedListener(new ExtendedWebView.OnTitleChangedListener() {
			@Override
			public void onTitleChangedListener(String pageTitle) {
				dialog.setTitle(pageTitle);
			}
		});
		webView.addOnProgressChangedListener(new ExtendedWebView.OnProgressChangedListener() {
			@Override
			public void onProgressChanged(int progress) {
				progressBar.setProgress(progress);
				// The bar hides once loading reaches 100 and shows again if a later load reports
				// less.
				progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.setUrl(target);
	}
}
