package com.talnemex.tv.parsers;

import android.content.Intent;
import android.os.Bundle;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The device limit is reached: /response/devices with a message attribute and device elements
 * (attribute id, name as text). The device dialog is asked for with ".user_devices", whose
 * extras are read as its arguments: message, devices (names), device_id and url, the
 * java.net.URL that device urls (url/devices/id) are made from. The request itself just ends.
 */
public class PageParserDevices extends PageParserBase implements SAXParserSpb.XMLHandler {

	public static final String INTENT_FILTER = ".user_devices";

	private static final String DEVICES = XmlConst.makeFullName("response", "devices");

	private String mMessage;
	private ArrayList<String> mNames;
	private ArrayList<String> mIds;

	public PageParserDevices(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		base.addXmlHandler(DEVICES, this);
		base.addXmlHandler(DEVICES + XmlConst.makeFullName("device"), new SAXParserSpb.XMLHandler() {
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				mIds.add(attr.getValue("id"));
				return this;
			}

			@Override
			public void endElement(String text) throws SAXException {
				mNames.add(text.trim());
			}
		});
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
		mMessage = attr.getValue("message");
		mNames = new ArrayList<String>();
		mIds = new ArrayList<String>();
		return this;
	}

	@Override
	public void endElement(String text) throws SAXException {
		Intent intent = new Intent(INTENT_FILTER);
		intent.putExtra("message", mMessage);
		intent.putStringArrayListExtra("devices", mNames);
		intent.putStringArrayListExtra("device_id", mIds);
		intent.putExtra("url", mBaseUrl);
		ApplicationBase.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
		sendPage(new Bundle());
	}

	@Override
	public String getIntentFilter() {
		return null;
	}
}
