package com.talnemex.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that dispatches elements by path. An element named "b" inside "a" has the path
 * "/a/b"; names are lower-cased, attributes are passed as written. A handler registered under the
 * full path wins; otherwise one registered under the bare element name is used, wherever the
 * element sits. The end handler returned by startElement gets the element's own text.
 */
public class SAXParserSpb extends DefaultHandler {

	public interface XMLEndHandler {
		void endElement(String body) throws SAXException;
	}

	public interface XMLStartHandler {
		/**
		 * @return the handler for the end of this element, or null for none
		 */
		XMLEndHandler startElement(Attributes attr);
	}

	public interface XMLHandler extends XMLStartHandler, XMLEndHandler {
	}

	/**
	 * Handler whose start only asks for the end callback.
	 */
	public static abstract class XMLElementHandler implements XMLHandler {
		@Override
		public XMLEndHandler startElement(Attributes attr) {
			return this;
		}

		@Override
		public void endElement(String body) throws SAXException {
		}
	}

	private final HashMap<String, XMLStartHandler> mHandlers = new HashMap<String, XMLStartHandler>();
	private final StringBuilder mPath = new StringBuilder();
	private final ArrayList<XMLEndHandler> mEndHandlers = new ArrayList<XMLEndHandler>();
	private final ArrayList<StringBuilder> mTexts = new ArrayList<StringBuilder>();

	public void addXmlHandler(String path, XMLStartHandler handler) {
		mHandlers.put(path, handler);
	}

	public void removeXmlHandler(String path) {
		mHandlers.remove(path);
	}

	public XMLStartHandler getXmlHandler(String path) {
		return mHandlers.get(path);
	}

	protected void parse(InputStream in) throws IOException, SAXException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, this);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = (localName == null || localName.length() == 0 ? qName : localName).toLowerCase(Locale.US);
		mPath.append('/').append(name);
		XMLStartHandler handler = mHandlers.get(mPath.toString());
		if (handler == null) {
			handler = mHandlers.get(name);
		}
		mEndHandlers.add(handler == null ? null : handler.startElement(attributes));
		mTexts.add(new StringBuilder());
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (!mTexts.isEmpty()) {
			mTexts.get(mTexts.size() - 1).append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		int last = mEndHandlers.size() - 1;
		XMLEndHandler handler = mEndHandlers.remove(last);
		String text = mTexts.remove(last).toString();
		mPath.setLength(mPath.lastIndexOf("/"));
		if (handler != null) {
			handler.endElement(text);
		}
	}
}
