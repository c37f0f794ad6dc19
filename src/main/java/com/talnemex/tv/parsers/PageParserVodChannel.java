/*
 * Acts as the handler for the response/vod element and as the listener of a video parser
 * registered at the same path. startElement reads id and title and starts a fresh list, each
 * reported video is appended, and endElement packs id, name, the page URL and the videos into one
 * VodChannel sent under "vod". startElement must run before any video arrives, since it creates
 * the list.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.VodChannel;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.utils.SAXParserSpb;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A VOD channel, /response/vod with id and title attributes and its video elements; sent as one
 * VodChannel under "vod".
 */
public class PageParserVodChannel extends PageParserBase implements SAXParserSpb.XMLHandler, ItemParserVodVideo.OnNewVodVideoListener {

	public static final String INTENT_FILTER = ".page_vod_channel";
	public static final String KEY_VOD = "vod";

	private static final String VOD = XmlConst.makeFullName("response", "vod");

	private String mId;
	private String mName;
	private ArrayList<VodVideo> mVideos;

	public PageParserVodChannel(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		base.addXmlHandler(VOD, this);
		new ItemParserVodVideo(mBaseUrl, VOD, this).registerParser(base);
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
		// The title is read from the attribute named by KEY_TITLE.
		mId = attr.getValue("id");
		mName = attr.getValue(KEY_TITLE);
		// A new list for each vod element, so videos of one vod never end up in another.
		mVideos = new ArrayList<VodVideo>();
		return this;
	}

	@Override
	public void onNewVodVideo(VodVideo video) {
		// Relies on startElement having created the list.
		mVideos.add(video);
	}

	@Override
	public void endElement(String m) throws SAXException {
		Bundle page = new Bundle();
		// getUrlString gives the URL of the page being parsed, stored with the channel.
		page.putParcelable(KEY_VOD, new VodChannel(mId, mName, getUrlString(), mVideos));
		sendPage(page);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
