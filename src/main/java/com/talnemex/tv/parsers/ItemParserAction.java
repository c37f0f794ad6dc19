/*
 * Turns each action element under the base XML path into an Action, hands it to the listener, and
 * can also broadcast a page message. registerParser attaches a start-only handler. It maps the
 * type attribute to one of three action codes. It then fills the Action either from the element's
 * value, category or video attributes, or, when content_path is set, from the content path and the
 * resolved href. Only a recognised type produces an Action, and the message broadcast is sent only
 * after the listener call.
 */
package com.talnemex.tv.parsers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.app.TvApplication;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLStartHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;

public class ItemParserAction extends ItemParserBase
{
	private static final String TAG         = "ItemParserAction";
	private static final String CATEGORY_ID = "category_id";
	private static final String VALUE       = "value";
	private static final String TYPE        = "type";
	private static final String PLAY_VIDEO  = "play_video";
	private static final String PLAY_CHANNEL = "play_channel";
    private static final String CHANGE_CHANNEL = "change_channel";
    private static final String FOCUS_CHANGE = "change_focus";
	private static final String MESSAGE = "message";
	private static final String CONTENT_PATH = "content_path";
	private static final String VIDEO_ID = "video_id";
	private static final String ACTION = XmlConst.makeFullName("action");
    private static final String INTENT_ACTION_MESSAGE = ".page_message";
    protected static final String INTENT_KEY_BUNDLE = "bundle";
    protected static final String INTENT_KEY_URL = "url";
    protected static final String BUNDLE_KEY_INTENT_FILTER = "intentFilter";

	/**
	 * These codes become the Action type in the attribute-driven branches; an unrecognised type is
	 * marked -1 inline instead.
	 */
	public static final int ACTION_TYPE_PLAY_CHANNEL = 0;
	public static final int ACTION_TYPE_CHANGE_CHANNEL = 1;
	public static final int ACTION_TYPE_PLAY_VIDEO = 2;

	public interface OnNewActionListener
	{
		void onNewAction(Action action);
	}

	/**
	 * Receives every Action built, called synchronously from inside the SAX start handler.
	 */
	private final OnNewActionListener mListener;

	public ItemParserAction(URL baseUrl, String baseXml, OnNewActionListener listener)
	{
		super(baseUrl, baseXml);
		mListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser base)
	{
		//@formatter:off
		base.addXmlHandler(mBaseXml + ACTION, new XMLStartHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				final int actionType;
				// Matching ignores case, so "Play_Video" lowers to "play_video" and maps to
				// ACTION_TYPE_PLAY_VIDEO; change_focus shares the change_channel code.
				final String type = attr.getValue(TYPE).toLowerCase();
				if (PLAY_CHANNEL.equals(type))
					actionType = ACTION_TYPE_PLAY_CHANNEL;
				else if (PLAY_VIDEO.equals(type))
					actionType = ACTION_TYPE_PLAY_VIDEO;
                else if (CHANGE_CHANNEL.equals(type) || FOCUS_CHANGE.equals(type))
                    actionType = ACTION_TYPE_CHANGE_CHANNEL;
				else
					actionType = -1;//Unknown

				Action act = null;

				final String message = attr.getValue(MESSAGE);
				final String contentUrl = attr.getValue(CONTENT_PATH);
				// The href is resolved against mBaseUrl up front even though only the content_path
				// branches pass it on.
				final String imageUrl = Util.convertUrl(mBaseUrl, attr.getValue("href"));

				switch(actionType)
				{
					case ACTION_TYPE_CHANGE_CHANNEL:
						// Without content_path the action carries the value attribute and no
						// image; with it, code 4 is used with the content path and the resolved
						// href instead.
						if (TextUtils.isEmpty(contentUrl)) {
							act = new Action(actionType, attr.getValue(VALUE), null, 0);
						} else {
							act = new Action(4, contentUrl, imageUrl, 0);
						}
						break;
					case ACTION_TYPE_PLAY_CHANNEL:
						if (TextUtils.isEmpty(contentUrl)) {
							act = new Action(actionType, attr.getValue(VALUE), null, 0);
						} else {
							// With content_path set, this branch and the play_video branch build
							// the same code-5 Action from the content path and href.
							act = new Action(5, contentUrl, imageUrl, 0);
						}
						break;
					case ACTION_TYPE_PLAY_VIDEO:
						if (TextUtils.isEmpty(contentUrl)) {
							// For play_video without content_path the Action holds category_id and
							// video_id rather than value.
							act = new Action(actionType, attr.getValue(CATEGORY_ID), attr.getValue(VIDEO_ID), 0);
						} else {
							act = new Action(5, contentUrl, imageUrl, 0);
						}
						break;
				}
				// An unknown type leaves act null, so neither the listener nor the message
				// broadcast fires.
				if(act != null)
				{
					mListener.onNewAction(act);

					if (!TextUtils.isEmpty(message)) {
						sendIntentGlobal(createSendMessageIntent(message));
					}
				}
				// Returning null attaches no end handler, so this element's body text is never
				// collected.
				return null;
			}
		});
		//@formatter:on
	}

	/**
	 * Tags the intent with intentTag "cached" and sends it as an ordered broadcast through the
	 * application instance, with no receiver permission.
	 */
	private void sendIntentGlobal(Intent intent)
	{
		intent.putExtra("intentTag", "cached");
		TvApplication.getTvInstance().sendOrderedBroadcast(intent, null);
	}

	/**
	 * Builds an intent whose action is ".page_message". Its "bundle" extra holds the message text
	 * and the same action string under intentFilter. Subclasses can override this to change what
	 * is broadcast.
	 */
	protected Intent createSendMessageIntent(String message)
	{
		final Bundle bb = new Bundle();
		bb.putString(MESSAGE, message);
		bb.putString(BUNDLE_KEY_INTENT_FILTER, INTENT_ACTION_MESSAGE);
		final Intent intent = new Intent(INTENT_ACTION_MESSAGE);
		intent.putExtra(INTENT_KEY_BUNDLE, bb);
		return intent;
	}
}
