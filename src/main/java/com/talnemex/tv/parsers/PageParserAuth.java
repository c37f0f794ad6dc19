/*
 * Scans a response for authentication demands and reports them to an OnNeedAuthListener. A basic
 * or webview element reports its absolute URL at once through onNeedAuth. Typed auth elements
 * (imsi, user, ac) are gathered into a type-to-URL map that the authentication element's end
 * passes to onNeedUserAuth along with the reason. A typed element also unregisters the basic and
 * webview handlers for the rest of the parse.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParser;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageParserAuth extends ItemParser implements SAXParserSpb.XMLHandler{
    public static final String AC = "ac";
    public static final String USER = "tattelecom";
    public static final String IMSI = "imsi";

    private static final String AUTH = "authentication";
    private static final String BASIC = "basic";
    private static final String WEBVIEW = "webview";
    private static final String REASON = "reason";

    private final OnNeedAuthListener mListener;

    private String mParentUrl;
    private URL mBaseUrl;
    private String mReason;
    private String mResetPasswordUrl;

    private HashMap<String, String> mAuthTypeUrls = new HashMap<>();

    public PageParserAuth(OnNeedAuthListener listener){
        mListener = listener;
    }

    @Override
    public void registerParser(final SAXPageParser base) {
        // Without a listener no handlers are registered, so the parse reports nothing.
        if (mListener != null) {
            mReason = null;
            mAuthTypeUrls.clear();
            mBaseUrl = null;
            mParentUrl = null;

            // State is reset and taken from the parser each time, so one instance can be reused
            // across responses.
            mParentUrl = base.getUrlString();
            mBaseUrl = base.getUrl();

            base.addXmlHandler(AUTH, new SAXParserSpb.XMLHandler() {
                @Override
                public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                    mReason = attr.getValue(REASON);
                    return this;
                }
                @Override
                public void endElement(String m) throws SAXException {
                    // onNeedUserAuth is called only if at least one typed auth URL was collected
                    // inside this element.
                    if (!mAuthTypeUrls.isEmpty()) {
                        mListener.onNeedUserAuth(mAuthTypeUrls, mParentUrl, mReason, mResetPasswordUrl);
                    }
                }
            });
            // Both tags share this object's handlers; they are matched by bare name wherever they
            // appear.
            base.addXmlHandler(BASIC, this);
            base.addXmlHandler(WEBVIEW, this);
            // Each typed handler records its own type name as the map key.
            base.addXmlHandler(IMSI, new AuthTypeHandler(IMSI, base));
            base.addXmlHandler(USER, new AuthTypeHandler(USER, base));
            base.addXmlHandler(AC, new AuthTypeHandler(AC, base));
        }
    }

    @Override
    public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
        return this;
    }

    @Override
    public void endElement(final String text) throws SAXException {
        // The element text is a URL relative to the response, resolved before the listener is
        // called.
        final String targetUrl = Util.convertUrl(mBaseUrl, text);
        mListener.onNeedAuth(targetUrl, mParentUrl);
    }

    public interface OnNeedAuthListener{
        void onNeedAuth(String targetUrl, String parentUrl);
        void onNeedUserAuth(HashMap<String, String> authTypeUrls, String parentUrl, String reason, String resetPasswordUrl);
    }

    /**
     * Handles one typed auth element; its start disables the basic and webview handlers, and its
     * end adds the URL to the shared map.
     */
    private class AuthTypeHandler implements SAXParserSpb.XMLHandler {
        private final String type;
        private final SAXPageParser base;

        public AuthTypeHandler(String type, SAXPageParser base) {
            this.type = type;
            this.base = base;
        }

        @Override
        public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
            // After this, basic or webview elements later in the document no longer trigger
            // onNeedAuth; those that came earlier have already reported.
            base.removeXmlHandler(BASIC);
            base.removeXmlHandler(WEBVIEW);

            return this;
        }
        @Override
        public void endElement(String m) throws SAXException {
            final String targetUrl = Util.convertUrl(mBaseUrl, m);

            // A repeated element of the same type replaces the earlier URL.
            mAuthTypeUrls.put(type, targetUrl);
        }
    }
}
