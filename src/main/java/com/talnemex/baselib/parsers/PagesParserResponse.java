package com.talnemex.baselib.parsers;

import com.talnemex.utils.SAXParserSpb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Chooses page parsers by the document: a page parser added under key "k" is registered when
 * the element /response/k starts, a root parser when the root element /k starts. The chosen
 * parser then gets that element itself and everything after it. Only chosen parsers are told
 * about the end of the document.
 */
public class PagesParserResponse extends ItemParser {

	private final HashMap<String, ItemParser> mParsers = new HashMap<String, ItemParser>();
	private final ArrayList<ItemParser> mSelected = new ArrayList<ItemParser>();

	public void addPageParser(String key, ItemParser parser) {
		mParsers.put(XmlConst.makeFullName("response", key), parser);
	}

	public void addRootParser(String key, ItemParser parser) {
		mParsers.put(XmlConst.makeFullName(key), parser);
	}

	@Override
	public void registerParser(final SAXPageParser base) {
		mSelected.clear();
		for (final Map.Entry<String, ItemParser> entry : mParsers.entrySet()) {
			base.addXmlHandler(entry.getKey(), new SAXParserSpb.XMLStartHandler() {
				@Override
				public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
					ItemParser parser = entry.getValue();
					mSelected.add(parser);
					base.removeXmlHandler(entry.getKey());
					parser.registerParser(base);
					// The page parser may have registered its own handler for this element.
					SAXParserSpb.XMLStartHandler handler = base.getXmlHandler(entry.getKey());
					return handler == null ? null : handler.startElement(attr);
				}
			});
		}
	}

	@Override
	public void endParsing(String m) {
		for (ItemParser parser : mSelected) {
			parser.endParsing(m);
		}
	}
}
