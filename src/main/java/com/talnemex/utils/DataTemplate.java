package com.talnemex.utils;

/** A share text with the placeholders {cast}, {channel} and {hash}, filled from the setters. */
public class DataTemplate {
	private final String mTemplate;
	private String mChCast = "";
	private String mChName = "";
	private String mHash = "";

	public DataTemplate(String template) {
		mTemplate = template;
	}

	public void setChCast(String cast) {
		mChCast = cast == null ? "" : cast;
	}

	public void setChName(String channel) {
		mChName = channel == null ? "" : channel;
	}

	public void setHash(String hash) {
		mHash = hash == null ? "" : hash;
	}

	public String getString() {
		return mTemplate.replace("{cast}", mChCast).replace("{channel}", mChName).replace("{hash}", mHash);
	}
}
