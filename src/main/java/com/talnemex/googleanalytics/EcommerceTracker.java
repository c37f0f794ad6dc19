package com.talnemex.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.talnemex.app.Analytics;

/**
 * The v4 action sends one enhanced-ecommerce purchase on a "transaction" screen view. Any other
 * action sends a classic transaction hit plus one item hit, or nothing when "val" holds no price.
 */
public class EcommerceTracker extends BroadcastReceiver {

	private static final String DEFAULT_CATEGORY = "In-app Subscription";

	@Override
	public void onReceive(Context context, Intent intent) {
		TvTracker.MultipleTracker tracker = TvTracker.getInstance();
		if (tracker != null) {
			if ("if_analytics_ecommerce_v4".equals(intent.getAction())) {
				String sku = intent.getStringExtra("sku");
				String productName = intent.getStringExtra("labl");
				String transactionID = intent.getStringExtra("ord");
				// getDoubleExtra gives 0 when "val" is missing or not a double. Either case
				// triggers the string fallback below.
				Double revenue = intent.getDoubleExtra("val", 0);
				String category = intent.getStringExtra("cat");
				String currency = intent.getStringExtra("cur");
				// "val" may arrive as a price string instead. When parsing yields nothing, revenue
				// stays 0 and the currency stays as read.
				if(currency == null || revenue == 0) {
					Analytics.Price eval = Analytics.parsePrice(intent.getStringExtra("val"));
					if(eval != null) {
						revenue = eval.getValue();
						currency = eval.getCurrency();
					}
				}


				Product product = new Product().
						setId(sku) // Product SKU
						.setName(productName) // Product name
						.setCategory(category) // Product category
						.setPrice(revenue) // Product unit price
						.setQuantity(1); // Product quantity for Purchase

				ProductAction productAction = new ProductAction("purchase")
						.setTransactionId(transactionID) // Transaction ID
						.setTransactionRevenue(revenue); // Transaction revenue

				HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
						.addProduct(product) // Add product
						.setProductAction(productAction); // Add product action

				builder = tracker.appendCustomFields(builder);

				// Screen name and currency are set on the trackers themselves, so they persist
				// into later hits from every tracker.
				tracker.setScreenName("transaction");
				tracker.set("&cu", currency);        // Local currency code.
				tracker.send(builder.build());
			} else {
				// Here "val" is read only as a string and parsed into an amount and a currency.
				Analytics.Price eval = Analytics.parsePrice(intent.getStringExtra("val"));
				if (eval == null) {
					return;
				}
				tracker.send(new HitBuilders.TransactionBuilder()
						.setTransactionId(intent.getStringExtra("ord"))
						.setAffiliation(DEFAULT_CATEGORY)
						.setRevenue(eval.getValue())    // Grand Total.
						.setTax(0)
						.setShipping(0)
						.setCurrencyCode(eval.getCurrency())
						.build());
				tracker.send(new HitBuilders.ItemBuilder()
						.setTransactionId(intent.getStringExtra("ord"))
						.setName(intent.getStringExtra("labl"))
						.setSku(intent.getStringExtra("sku"))
						.setCategory(DEFAULT_CATEGORY)
						.setPrice(eval.getValue())
						.setQuantity(1)
						.setCurrencyCode(eval.getCurrency())
						.build());
			}
		}
	}
}
