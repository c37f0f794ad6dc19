/*
 * Turns each event element into an Event made of a condition type, a condition string and an
 * Action, and passes it to a listener. startElement classifies the type attribute and builds the
 * Action from the action, after and href attributes, keeping both in fields. endElement takes the
 * condition from the element text when startElement left it empty, then emits the event.
 * request_parent and exit actions use the parent URL, which defaults to the base URL.
 */
package com.talnemex.tv.parsers;

import android.text.TextUtils;

import com.talnemex.baselib.parcelables.Action;
import com.talnemex.baselib.parcelables.Event;
import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserEvent extends ItemParserBase implements SAXParserSpb.XMLHandler {

	private final static String EVENT = XmlConst.makeFullName("event");
    private static final String TYPE = "type";
    private static final String EVENT_TYPE_URL_PATTERN = "url_pattern";
    private static final String EVENT_TYPE_LIFECYCLE_ON_CLOSE = "on_button_close";
    private static final String EVENT_TYPE_LIFECYCLE_ON_RESUME = "on_resume";

    private static final String ACTION = "action";
    private static final String ACTION_TYPE_LINK = "link";
    private static final String ACTION_TYPE_REQUEST_PARENT = "request_parent";
    private static final String ACTION_TYPE_EXIT = "exit";

    private static final String AFTER = "after";
			
	private final OnNewEventListener mEventListener;
        private final String mParentUrl;
	private int mConditionType;
	private String mCondition;
	private Action mAction;
	
	public ItemParserEvent(URL baseUrl, String baseXml, String parentUrl, OnNewEventListener eventListener) {
		super(baseUrl, baseXml);
		mEventListener = eventListener;
                if (parentUrl == null) {
                    mParentUrl = baseUrl.toString();
                } else {
                    mParentUrl = parentUrl;
                }
	}
	
	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(mBaseXml + EVENT, this);
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
		String type = atts.getValue(TYPE).toLowerCase();
		int conditionType;
		String condition;
		// url_pattern events get condition type 0 and no condition here, so endElement takes the
		// pattern from the element text.
		if (EVENT_TYPE_URL_PATTERN.equals(type)) {
			
			conditionType = 0;
			condition = null;
		} else if (EVENT_TYPE_LIFECYCLE_ON_CLOSE.equals(type) || EVENT_TYPE_LIFECYCLE_ON_RESUME.equals(type)) {
			conditionType = 1;
			condition = type;
		} else {
			conditionType = -1;
			condition = type;			
		}
		String action = atts.getValue(ACTION).toLowerCase();
		// Util.parseInt is given 0 as the fallback value for the after attribute.
		int after = Util.parseInt(atts.getValue(AFTER), 0);
		
		Action act;
		if (ACTION_TYPE_LINK.equals(action)) {
			act = new Action(6, null, Util.convertUrl(mBaseUrl, atts.getValue("href")), after, 0);
		} else if (ACTION_TYPE_REQUEST_PARENT.equals(action)) {
			// request_parent uses the same code 6 as link, but with the parent URL instead of the
			// resolved href.
			act = new Action(6, null, mParentUrl, after, 0);
                } else if (ACTION_TYPE_EXIT.equals(action)) {
                        act = new Action(10, null, mParentUrl, after, 0);
		} else {
			// An unrecognised action keeps its lower-cased name and has no URL.
			act = new Action(-1, action, null, after, 0);			
		}
		
		mConditionType = conditionType;
		mCondition = condition;
		mAction = act;	
		
		return this;
	}

	@Override
	public void endElement(String body) throws SAXException {
		// For example, an event with type="url_pattern" has no condition after startElement, so
		// its element text becomes the condition.
		if (TextUtils.isEmpty(mCondition)) {
			mCondition = body;
		}
		mEventListener.onNewEvent(new Event(mConditionType, mCondition, mAction));
		// mConditionType is left unchanged here because every startElement sets it again.
		mCondition = null;
		mAction = null;
	}

	public interface OnNewEventListener {
		public void onNewEvent(Event event);		
	}

}
