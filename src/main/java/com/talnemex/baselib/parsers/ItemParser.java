package com.talnemex.baselib.parsers;

/**
 * A parser that registers its element handlers on a SAXPageParser before the document is read.
 */
public abstract class ItemParser {

	public abstract void registerParser(SAXPageParser base);

	/**
	 * Called once the whole document has been read. m is the document url.
	 */
	public void endParsing(String m) {
	}
}
