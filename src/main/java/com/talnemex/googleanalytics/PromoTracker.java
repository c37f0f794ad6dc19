/*
 * Sends one event hit that carries an internal promotion through every configured tracker. The
 * promotion is built from the id, name, creative and position extras, and the shared custom
 * dimensions are appended.
 */
package com.talnemex.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Promotion;

public class PromoTracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TvTracker.MultipleTracker tracker = TvTracker.getInstance();
        if (tracker != null) {
            Promotion promo = new Promotion();
            promo.setId(intent.getStringExtra("id"))
                    .setName(intent.getStringExtra("name"))
                    .setCreative(intent.getStringExtra("cre"))
                    .setPosition(intent.getStringExtra("pos"));
            // Defaults to true, so a broadcast without "isclk" is reported as a promotion click;
            // only an explicit false reports a view.
            boolean isClick = intent.getBooleanExtra("isclk", true);
            String promoAction = isClick ? Promotion.ACTION_CLICK : Promotion.ACTION_VIEW;
            // Category, action and label come from the same extra keys EventsTracker uses.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .addPromotion(promo)
                    .setPromotionAction(promoAction)
                    .setCategory(intent.getStringExtra("cat"))
                    .setAction(intent.getStringExtra("act"))
                    .setLabel(intent.getStringExtra("labl"));

            builder = tracker.appendCustomFields(builder);

            tracker.send(builder.build());

        }
    }
}
