/*
 * Shows an offer as HTML with accept and reject buttons and reports the choice as the activity
 * result. The caller passes the offer URL in EXTRA_TITLE and the HTML in EXTRA_TEXT. Acceptance is
 * stored per URL in ApplicationBase, so an offer already accepted for that URL finishes the
 * activity before any layout is set.
 */
package com.talnemex.baselib.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.utils.ParcelUtil;
import com.talnemex.utils.Util;

public class OfferActivity extends BaseSupportActivity implements View.OnClickListener {

    private String mOfferURL;

    @Override
    protected void addNoUiFragments(FragmentManager fm) {
    }

    @Override
    protected void addUiFragments(FragmentManager fm) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item is consumed without any action.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ParcelUtil.setClassLoader(getClassLoader());

        Intent intent = getIntent();

        if (intent != null) {
            // Read before the skip check, because skipOfferActivity looks this URL up.
            mOfferURL = intent.getStringExtra(Intent.EXTRA_TITLE);
        }


        if (skipOfferActivity() || intent == null) {
            // No setResult happens on this path, so the caller gets the default result,
            // RESULT_CANCELED.
            finish();
            return;
        }
        setContentView(R.layout.activity_eula);
        setTitle(R.string.app_name);

        findViewById(android.R.id.button1).setOnClickListener(this);
        findViewById(android.R.id.button2).setOnClickListener(this);

        if (intent != null) {
            setOfferMessage(intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /**
     * Protected so subclasses can change when the offer is skipped; by default only a URL already
     * accepted skips it.
     */
    protected boolean skipOfferActivity() {
        return ApplicationBase.getInstance().isOfferAccepted(mOfferURL);
    }

    @Override
    public void onClick(View v) {
        // button1 accepts; any other clicked view, in practice button2, counts as rejection, and
        // both paths finish the activity.
        if (v.getId() == android.R.id.button1) {
            ApplicationBase.getInstance().setOfferAccepted(mOfferURL);
            setResult(RESULT_OK);
        } else {
            ApplicationBase.getInstance().setOfferRejected();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    protected void setOfferMessage(String offerHtml) {
        try {
            // Any Throwable from here on, a NullPointerException from a missing offerHtml
            // included, is caught below and leaves the page unrendered.
            byte[] data = offerHtml.getBytes("UTF-8");

            WebView page = (WebView) findViewById(android.R.id.message);
            TypedValue typedValue = new TypedValue();
            int[] attribute = new int[]{android.R.attr.textColorPrimaryNoDisable};
            TypedArray typedArray = obtainStyledAttributes(typedValue.data, attribute);
            // Falls back to -1, which as an ARGB color is opaque white, when the attribute cannot
            // be resolved.
            int color = typedArray.getColor(0, -1);
            typedArray.recycle();

            int bgcolor = getResources().getColor(R.color.main_background_color);
            Util.setHtmlAsText(data, page, color, bgcolor);
        } catch (Throwable e) {
        }
    }
}
