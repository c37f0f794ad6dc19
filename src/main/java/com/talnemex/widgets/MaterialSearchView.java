/*
 * Builds a bar in code, hidden until showSearch opens it: a back button, a single-line query
 * field, a clear button and a voice button. Every text edit passes through one TextWatcher. It
 * refreshes the buttons and forwards the text to the listener, except while setQuery is writing,
 * which the mSettingQuery flag marks. Opening and closing toggle mSearchOpen, the view's
 * visibility and the soft keyboard, and the listener hears only real transitions. Voice input goes
 * through the host Activity: the voice button starts the recognizer with REQUEST_VOICE, and the
 * host must pass the result to handleActivityResult, which writes the first match into the field
 * and submits it.
 */
package com.talnemex.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Search bar shown over the toolbar: back, query field, clear, and voice input where a speech
 * recognizer exists. The listener hears typed text, submits, and when the bar opens and closes.
 */
public class MaterialSearchView extends FrameLayout {
    /**
     * Request code that tags the recognizer's result, so handleActivityResult can tell it apart
     * from the host Activity's other results.
     */
    private static final int REQUEST_VOICE = 9999;

    private final EditText mQueryField;
    private final ImageButton mClearButton;
    private final ImageButton mVoiceButton;
    private SearchViewListener mListener;
    /**
     * True from showSearch until closeSearch; it makes both calls do nothing when repeated, so
     * open and close callbacks fire only on an actual change.
     */
    private boolean mSearchOpen;
    /**
     * Set only while setQuery writes the field, so the TextWatcher skips onQueryTextChange for
     * text set from code.
     */
    private boolean mSettingQuery;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedValue background = new TypedValue();
        // Resolves the theme's background colour so the bar is opaque and hides the toolbar
        // beneath it.
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        final LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(background.data);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);

        final ImageButton backButton = createButton(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        mQueryField = new EditText(context);
        mQueryField.setSingleLine(true);
        mQueryField.setBackground(null);
        mQueryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action submits, not only IME_ACTION_SEARCH, and returning true consumes it.
        mQueryField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        mQueryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including clearing and voice results, so button
                // visibility always follows the field's content.
                updateButtons();
                if (!mSettingQuery && mListener != null) {
                    mListener.onQueryTextChange(s.toString());
                }
            }
        });
        mClearButton = createButton(android.R.drawable.ic_menu_close_clear_cancel);
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the TextWatcher, so the listener receives an empty string
                // as the new query.
                mQueryField.setText(null);
            }
        });
        mVoiceButton = createButton(android.R.drawable.ic_btn_speak_now);
        // The context is cast to Activity here, so the view must live in an Activity, whose
        // onActivityResult receives the recognizer's answer.
        mVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).startActivityForResult(createVoiceIntent(), REQUEST_VOICE);
            }
        });
        bar.addView(backButton);
        // Zero width with weight 1 lets the query field take whatever width the buttons leave.
        bar.addView(mQueryField, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(mClearButton);
        bar.addView(mVoiceButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        // Sets the starting buttons: with an empty field the clear button is gone, and the voice
        // button shows only if a recognizer exists.
        updateButtons();
    }

    private ImageButton createButton(int icon) {
        final ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackground(null);
        return button;
    }

    private Intent createVoiceIntent() {
        return new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
    }

    /**
     * Clear and voice never show together: clear needs text, voice needs an empty field and at
     * least one activity that answers the speech intent. Typing "a" hides voice and shows clear;
     * deleting it reverses that. The package manager is queried on every text change.
     */
    private void updateButtons() {
        final boolean empty = TextUtils.isEmpty(mQueryField.getText());
        mClearButton.setVisibility(empty ? GONE : VISIBLE);
        final boolean voiceAvailable = !getContext().getPackageManager()
                .queryIntentActivities(createVoiceIntent(), 0).isEmpty();
        mVoiceButton.setVisibility(empty && voiceAvailable ? VISIBLE : GONE);
    }

    /**
     * The bar takes the toolbar's height, so it covers the toolbar when open.
     */
    public void bindToolbar(Toolbar toolbar) {
        if (toolbar.getLayoutParams() != null) {
            // Child 0 is the bar added in the constructor; it gets the toolbar's layout height, so
            // it is exactly as tall as the toolbar it covers.
            getChildAt(0).getLayoutParams().height = toolbar.getLayoutParams().height;
            requestLayout();
        }
    }

    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showSearch();
                // Returning true consumes the click, so the menu item does nothing else.
                return true;
            }
        });
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    /**
     * Shows query without reporting it back to the listener.
     */
    public void setQuery(String query) {
        // An unchanged text is not written again, so the cursor stays put and the watcher does not
        // run.
        if (!TextUtils.equals(mQueryField.getText(), query)) {
            mSettingQuery = true;
            mQueryField.setText(query);
            // Puts the cursor at the end of the new text.
            mQueryField.setSelection(mQueryField.length());
            mSettingQuery = false;
        }
    }

    public boolean isSearchOpen() {
        return mSearchOpen;
    }

    public void showSearch() {
        if (!mSearchOpen) {
            mSearchOpen = true;
            setVisibility(VISIBLE);
            // The field is focused before showSoftInput, which opens the keyboard for that field.
            mQueryField.requestFocus();
            inputMethodManager().showSoftInput(mQueryField, 0);
            if (mListener != null) {
                mListener.onSearchViewShown();
            }
        }
    }

    public void closeSearch() {
        if (mSearchOpen) {
            mSearchOpen = false;
            // Hides the keyboard using the field's window token before the view goes GONE.
            inputMethodManager().hideSoftInputFromWindow(mQueryField.getWindowToken(), 0);
            mQueryField.clearFocus();
            setVisibility(GONE);
            if (mListener != null) {
                mListener.onSearchViewClosed();
            }
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void submit() {
        final String query = mQueryField.getText().toString();
        // Empty or whitespace-only queries are dropped; other text is passed untrimmed, so "  cat
        // " is submitted as it stands.
        if (!TextUtils.isEmpty(query.trim()) && mListener != null) {
            mListener.onQueryTextSubmit(query);
        }
    }

    /**
     * Closes an open search; false when there was none to close.
     */
    public boolean handleBackPressed() {
        if (mSearchOpen) {
            closeSearch();
            return true;
        }
        return false;
    }

    /**
     * Takes the result of voice input: the spoken text becomes the query and is submitted.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False lets the host handle other request codes; true means the result was voice input,
        // even if it was cancelled or empty.
        if (requestCode != REQUEST_VOICE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            final ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // setText here runs without mSettingQuery, so the listener first gets
                // onQueryTextChange with the spoken text, then onQueryTextSubmit.
                mQueryField.setText(results.get(0));
                submit();
            }
        }
        return true;
    }

    public interface SearchViewListener {
        void onQueryTextSubmit(String query);

        void onQueryTextChange(String newText);

        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
