package com.talnemex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parsers.ItemParser;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.tv.parsers.PageParserAccount;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Legacy pages for the tests: an XML document read by the app's own page parser and sent on by its XmlExchangeManager. */
public final class LegacyPages {
    public static final String ACCOUNT = "<response><account><user_channels>"
            + "<channel id='ch1' free='true'><name>Channel One</name><streams href='streams1.xml'/></channel>"
            + "<channel id='ch2' free='true'><name>Channel Two</name><streams href='streams2.xml'/></channel>"
            + "</user_channels><order_channels href='order.xml?ids=$CHANNELS'/>%s</account></response>";

    private LegacyPages() {
    }

    /**
     * The tests feed their own account page: the address the screens ask for at start is one the stand-in does
     * not have, so no other account page comes in while a test runs.
     */
    public static void useOwnAccount(BackendServer server) {
        ApplicationBase.setAccountXmlUrl(server.getBaseUrl() + "xml/test-own-account.xml");
    }

    /** Parses xml as if downloaded from url and lets the app broadcast the page. */
    public static void deliver(ItemParser parser, String url, String xml) throws Exception {
        new SAXPageParser(parser, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), url).run();
        idle();
    }

    /** The account page with the two channels, plus extra elements inside account. */
    public static void account(String baseUrl, String extra) throws Exception {
        deliver(new PageParserAccount(ApplicationInit.getXmlExchangeManager()), baseUrl + "xml/account.xml",
                String.format(ACCOUNT, extra));
    }

    /** Records the urls the screens ask the XML engine for (".page_send_url"). */
    public static List<String> recordRequests() {
        final List<String> urls = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                urls.add(intent.getStringExtra("url"));
            }
        }, new IntentFilter(".page_send_url"));
        return urls;
    }

    /** Whether a shown text view under root has exactly this text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
