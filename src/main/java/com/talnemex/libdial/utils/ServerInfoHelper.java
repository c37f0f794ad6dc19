/*
 * Turns a discovery advertisement into a DialServer by fetching the description at its location.
 * It reads the Application-URL header plus the text of the friendlyName, UDN, manufacturer and
 * modelName elements. All network calls go through DialServerHelper.sendGet, so they block and
 * yield null on failure. checkServerApp probes whether a given app URL answers successfully.
 */
package com.talnemex.libdial.utils;

import com.talnemex.libdial.data.DialServer;
import com.talnemex.libdial.discovering.BroadcastAdvertisement;
import com.talnemex.utils.LogTv;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServerInfoHelper {
    private static final String TAG = "Dial.ServerInfoHelper";
    private static final String HEADER_APPLICATION_URL = "Application-URL";

    /**
     * Blocks the calling thread; returns null when the GET fails or gets a non-success status.
     */
    public static DialServer loadServerInfo(BroadcastAdvertisement advertisement) {
        Response app = DialServerHelper.sendGet(advertisement.getLocation());
        return parseServerData(app, advertisement);
    }

    /**
     * A null app name skips the probe and counts as present. Otherwise the result is true only for
     * a successful GET, and the body is closed because only the status matters.
     */
    public static boolean checkServerApp(DialServer server, String appName) {
        if (appName == null) {
            return true;
        }
        Response response = DialServerHelper.sendGet(server.getAppUrl(appName));
        if (response == null) {
            return false;
        }
        ResponseBody body = response.body();
        if (body != null) {
            body.close();
        }
        return true;
    }

    /**
     * A null response gives null. Otherwise a server is always returned, even when parsing fails
     * partway, holding whatever fields were read before the error. The body is closed in the
     * finally block either way.
     */
    public static DialServer parseServerData(Response response, final BroadcastAdvertisement advertisement) {
        DialServer server = null;
        if (response != null) {
            server = new DialServer(advertisement);
            // The apps URL is set only when the header is present.
            String url = response.header(HEADER_APPLICATION_URL);
            if (url != null) {
                server.setAppsUrl(url);
            }
            ResponseBody body = null;
            try {
                BufferedReader reader = null;
                XmlPullParser xpp = null;
                String tag = null;
                try {
                    body = response.body();
                    InputStream is = body.byteStream();
                    reader = new BufferedReader(new InputStreamReader(is));
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    // With namespaces on, getName returns the local name, so elements in a default
                    // or prefixed namespace still match the plain names below.
                    factory.setNamespaceAware(true);
                    xpp = factory.newPullParser();
                    xpp.setInput(reader);
                    int eventType = xpp.getEventType();

                    // tag holds the name of the element whose text is being read, and END_TAG
                    // resets it, so text after a child's closing tag is ignored. For example, a
                    // friendlyName element with the text Den TV sets the friendly name to "Den
                    // TV".
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                tag = xpp.getName();
                                break;
                            case XmlPullParser.END_TAG:
                                tag = null;
                                break;
                            case XmlPullParser.TEXT:
                                // If an element appears more than once, the last text seen wins;
                                // text directly inside other elements, such as whitespace under a
                                // parent, is skipped.
                                if (tag != null) {
                                    if ("friendlyName".equals(tag)) {
                                        server.setFriendlyName(xpp.getText());
                                    } else if ("UDN".equals(tag)) {
                                        server.setUuid(xpp.getText());
                                    } else if ("manufacturer".equals(tag)) {
                                        server.setManufacturer(xpp.getText());
                                    } else if ("modelName".equals(tag)) {
                                        server.setModelName(xpp.getText());
                                    }
                                }
                                break;
                            default: break;
                        }
                        eventType = xpp.next();
                    }
                    is.close();
                } catch (Throwable e) {
                    // Catching Throwable also covers parser and stream errors, and the partly
                    // filled server is still returned.
                    LogTv.e(TAG, "Server data parsing error", e);
                }
            } finally {
                if (body != null) {
                    body.close();
                }
            }
        }
        return server;
    }
}
