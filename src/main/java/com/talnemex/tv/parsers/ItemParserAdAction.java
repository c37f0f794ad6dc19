/*
 * Builds AdAction objects from action elements and gathers the beacon URLs nested inside them. The
 * class handles the action element itself: its start creates mAction from the type, target and
 * flag attributes, and its end passes mAction to the listener and clears it. A separate handler
 * for action/beacons/beacon appends each resolved beacon body to the current mAction. Beacons must
 * therefore appear inside an action element, between those two calls.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parcelables.AdAction;
import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserAdAction extends ItemParserBase implements XMLHandler
{
	private static final String A_ACTION = XmlConst.makeFullName("action");
	private static final String A_BEACON = XmlConst.makeFullName("action", "beacons", "beacon");

	private static final String DEFAULT_BROWSER = "default_browser";
	private static final String DEFAULT = "default";
	private static final String TYPE = "type";
	private static final String TARGET = "target";
	private static final String TRUE = "true";
	private static final String TYPE_LINK = "LINK";
	private static final String TYPE_EMAIL = "EMAIL";
	private static final String TYPE_CALL = "CALL";
	private static final String TYPE_SWITCH_CHANNEL = "SWITCH_CHANNEL";
	private static final String TYPE_OPEN_MARKET = "OPEN_MARKET";

	private static final int TYPE_DEFAULT = 0;

	public interface OnNewAdActionListener
	{
		void onNewAdAction(AdAction action);
	}

	private final OnNewAdActionListener mListener;

	/**
	 * Holds the action being built; it is non-null only between an action element's start and end.
	 */
	protected AdAction mAction;

	public ItemParserAdAction(URL baseUrl, String baseXml, OnNewAdActionListener listener)
	{
		super(baseUrl, baseXml);
		mListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser base)
	{
		base.addXmlHandler(mBaseXml + A_ACTION, this);
		base.addXmlHandler(mBaseXml + A_BEACON, new XMLHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				return this;
			}

			@Override
			public void endElement(String body) throws SAXException
			{
				// The body text is resolved against mBaseUrl before it is added to the current
				// action's beacon list.
				mAction.mBeacons.add(Util.convertUrl(mBaseUrl, body));
			}
		});
	}

	@Override
	public XMLEndHandler startElement(Attributes attr)
	{
		String target = attr.getValue(TARGET);
		int type = TYPE_DEFAULT;
		// Upper-casing makes matching ignore case. An unrecognised type keeps TYPE_DEFAULT (0),
		// the same code as LINK, but its target stays unresolved.
		final String typeStr = attr.getValue(TYPE).toUpperCase();
		if (TYPE_LINK.equals(typeStr))
		{
			type = 0;
			// Only LINK and EMAIL targets are resolved against mBaseUrl; CALL, SWITCH_CHANNEL and
			// OPEN_MARKET keep the raw attribute text.
			target = Util.convertUrl(mBaseUrl, target);

		} else if (TYPE_EMAIL.equals(typeStr))
		{
			type = 1;
			target = Util.convertUrl(mBaseUrl, target);

		} else if (TYPE_CALL.equals(typeStr))
		{
			type = 2;

		} else if (TYPE_SWITCH_CHANNEL.equals(typeStr))
		{
			type = 3;
		} else if (TYPE_OPEN_MARKET.equals(typeStr))
		{
			type = 4;
		}

		// Both flags are true only for the exact lowercase string "true"; "TRUE" or a missing
		// attribute gives false.
		mAction = new AdAction(type, target, TRUE.equals(attr.getValue(DEFAULT)), TRUE.equals(attr.getValue(DEFAULT_BROWSER)));
		return this;
	}

	@Override
	public void endElement(String body) throws SAXException
	{
		mListener.onNewAdAction(mAction);
		mAction = null;
	}
}
