package com.talnemex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parsers.ItemParser;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.tv.parsers.PageParserAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Scanner;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

    /** The legacy home on the stand-in's account page (its offer accepted), once the page's channels are listed. */
    public static ActivityController<TvMainActivity2D> home(BackendServer server) throws InterruptedException {
        ApplicationBase.setAccountXmlUrl(server.getBaseUrl() + "xml/account.xml");
        ApplicationInit.setAccountInvalid();
        ApplicationBase.getInstance().setOfferAccepted(server.getBaseUrl() + "xml/agreement.html");
        final ActivityController<TvMainActivity2D> home = Robolectric.buildActivity(TvMainActivity2D.class).setup();
        waitFor(() -> channels(home.get()).getCount() > 0);
        return home;
    }

    /** The channel names the home lists. */
    public static ListAdapter channels(TvMainActivity2D home) {
        return ((ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
    }

    /** A page of the stand-in as anyone without a session gets it. */
    public static String read(String url) {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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

    /** A changed copy of the stand-in's data under target/name: the file to is the file from with text replaced. */
    public static File changedData(String name, String from, String to, String text, String replacement) {
        File copy = AppProcess.changedData(name);
        try {
            String xml = new String(Files.readAllBytes(new File(copy, from).toPath()), StandardCharsets.UTF_8);
            Files.write(new File(copy, to).toPath(), xml.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return copy;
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

    /** Records the local broadcasts of the action from now on (the list fills as they come). */
    public static List<Intent> received(String action) {
        final List<Intent> intents = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intents.add(intent);
            }
        }, new IntentFilter(action));
        return intents;
    }

    /** Clicks the nearest clickable view around the shown text under root (its own, or one in a cell around it). */
    public static void click(View root, String text) {
        View cell = find(root, text);
        while (clickable(cell) == null) {
            cell = (View) cell.getParent();
        }
        clickable(cell).performClick();
        idle();
    }

    private static View clickable(View view) {
        for (int i = 0; !view.isClickable() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            final View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a shown text view under root has exactly this text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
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
