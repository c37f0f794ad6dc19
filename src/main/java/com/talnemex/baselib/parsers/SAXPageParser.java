package com.talnemex.baselib.parsers;

import com.talnemex.utils.SAXParserSpb;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.SAXException;

/**
 * Parses one downloaded document: the root parser registers its handlers, the stream is read, and
 * the root parser is told that the document ended.
 */
public class SAXPageParser extends SAXParserSpb {

	private final ItemParser mRoot;
	private final InputStream mInput;
	private final String mUrl;
	private URL mBaseUrl;

	public SAXPageParser(ItemParser root, InputStream input, String url) {
		mRoot = root;
		mInput = input;
		mUrl = url;
		try {
			mBaseUrl = new URL(url);
		} catch (MalformedURLException e) {
			mBaseUrl = null;
		}
	}

	public URL getUrl() {
		return mBaseUrl;
	}

	public String getUrlString() {
		return mUrl;
	}

	public void run() throws IOException, SAXException {
		mRoot.registerParser(this);
		parse(mInput);
		mRoot.endParsing(mUrl);
	}
}
