package com.talnemex.app;

import android.content.Intent;
import android.widget.Button;

import com.dradanor.AppProcess;
import com.talnemex.R;
import com.talnemex.tv.parsers.PageParserMarket;
import com.talnemex.tv.parsers.PageParserSubscription;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 59: the channel store, opened from the legacy home's menu and by a subscription page; buying hands the product to the purchase flow. */
@RunWith(RobolectricTestRunner.class)
public class TvMarketActivityTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    @Before
    public void setUp() {
        LegacyPages.useOwnAccount(BACKEND.server());
    }

    private String base() {
        return BACKEND.server().getBaseUrl();
    }

    private static Intent started(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !TvMarketActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void storeOpensFromHomeAndShowsItsTab() throws Exception {
        TvMainActivity2D home = Robolectric.buildActivity(TvMainActivity2D.class).setup().get();
        LegacyPages.account(base(), "<market><tab href='market_top.xml'>Top</tab></market>");
        List<String> requests = LegacyPages.recordRequests();
        shadowOf(home).clickMenuItem(R.id.market_launch);
        LegacyPages.idle();
        Intent intent = started(home);
        assertEquals(ApplicationInit.INTENT_FILTER_MARKET, intent.getAction());

        TvMarketActivity market = Robolectric.buildActivity(TvMarketActivity.class, intent).setup().get();
        LegacyPages.idle();
        assertTrue(requests.toString(), requests.contains(base() + "xml/market_top.xml"));
        LegacyPages.deliver(new PageParserMarket(ApplicationInit.getXmlExchangeManager()), base() + "xml/market_top.xml",
                "<response><market title='Top'><items><channel id='ch3'><name>Channel Three</name></channel>"
                        + "</items></market></response>");
        assertTrue(LegacyPages.shows(market.getWindow().getDecorView(), "Channel Three"));
    }

    @Test
    public void buyingSubscriptionGoesToPurchaseFlow() throws Exception {
        TvMainActivity2D home = Robolectric.buildActivity(TvMainActivity2D.class).setup().get();
        LegacyPages.deliver(new PageParserSubscription(ApplicationInit.getXmlExchangeManager()), base() + "xml/sub.xml",
                "<response><subscription id='s1' href='sub.xml'><name>Premium</name><description>All films</description>"
                        + "<payments><payment id='premium_month' type='in_app' href='buy.xml'><name>Month</name>"
                        + "<price formatted_price='1.99 $' price='1.99' currency='USD'/></payment></payments>"
                        + "<items><channel id='ch3'><name>Channel Three</name></channel></items></subscription></response>");
        TvMarketActivity market = Robolectric.buildActivity(TvMarketActivity.class, started(home)).setup().get();
        LegacyPages.idle();
        assertTrue(LegacyPages.shows(market.getWindow().getDecorView(), "Premium"));
        Button buy = (Button) market.findViewById(R.id.market_buy_button);
        assertTrue(buy.getText().toString().startsWith("1.99 $"));
        buy.performClick();
        LegacyPages.idle();
        Intent purchase = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.talnemex.tv.intent_purchase".equals(sent.getAction())) {
                purchase = sent.getParcelableExtra("productIntent");
            }
        }
        assertEquals("premium_month", purchase.getStringExtra("productId"));
        assertEquals(base() + "xml/buy.xml", purchase.getStringExtra("purchaseUrl"));
    }
}
