package com.talnemex.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.talnemex.data.ConfigData;
import com.talnemex.lib.R;

/** Sentences of string resources in which some words are links (URLSpans) to pages. */
public class SentenceWithLinksFactory {
	private static final SentenceWithLinksFactory sInstance = new SentenceWithLinksFactory();

	public static SentenceWithLinksFactory getInstance() {
		return sInstance;
	}

	/** "By watching you accept the Terms of use and the Privacy policy", linked to the config's pages. */
	public Sentence createEulaToWatchSentence(ConfigData config) {
		return new Sentence(R.string.eula_to_watch_sentence,
				new int[]{R.string.terms_of_use, R.string.privacy_policy},
				new String[]{config.getEulaPath(), config.getPrivacyPath()});
	}

	public static class Sentence {
		private final int mSentenceRes;
		private final int[] mLinkTextRes;
		private final String[] mUrls;

		Sentence(int sentenceRes, int[] linkTextRes, String[] urls) {
			mSentenceRes = sentenceRes;
			mLinkTextRes = linkTextRes;
			mUrls = urls;
		}

		/** The sentence with its link texts put in for %1$s, %2$s...; a link without URL stays plain text. */
		public CharSequence buildSentenceText(Context context) {
			Object[] linkTexts = new Object[mLinkTextRes.length];
			for (int i = 0; i < linkTexts.length; i++) {
				linkTexts[i] = context.getString(mLinkTextRes[i]);
			}
			SpannableStringBuilder text = new SpannableStringBuilder(context.getString(mSentenceRes, linkTexts));
			int from = 0;
			for (int i = 0; i < linkTexts.length; i++) {
				String linkText = (String) linkTexts[i];
				int start = text.toString().indexOf(linkText, from);
				if (start < 0) {
					start = text.toString().indexOf(linkText);
				}
				if (start >= 0) {
					from = start + linkText.length();
					if (!TextUtils.isEmpty(mUrls[i])) {
						text.setSpan(new URLSpan(mUrls[i]), start, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			return text;
		}
	}
}
