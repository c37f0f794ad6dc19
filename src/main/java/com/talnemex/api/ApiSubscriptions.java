/*
 * Builds the subscription and payment requests through ApiClient's get and post, which drop null
 * values, so an optional argument such as a card id simply vanishes from the request. The three
 * product-content lists also come as iterators. Each anonymous PaginationIterator's createNext
 * rebuilds the request for the offset getOffset returns, keeping product id and limit fixed, so
 * paging follows how PaginationIterator moves that offset.
 */
package com.talnemex.api;

import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.api.util.OneItemResponse;
import com.talnemex.data.ChannelData;
import com.talnemex.data.MovieData;
import com.talnemex.data.SerialData;
import com.talnemex.data.subscriptions.PaymentData;
import com.talnemex.data.subscriptions.PaymentMethodData;
import com.talnemex.data.subscriptions.ProductData;
import com.talnemex.data.subscriptions.SubscriptionData;

import java.util.Iterator;

import rx.Observable;

import static com.talnemex.api.ApiClient.get;
import static com.talnemex.api.ApiClient.listOf;
import static com.talnemex.api.ApiClient.oneOf;
import static com.talnemex.api.ApiClient.post;

/**
 * Products (packages with plans), their content, the user's subscriptions and payments.
 */
public class ApiSubscriptions {

    public Observable<ListItemsResponse<SubscriptionData>> getSubscriptions() {
        return get(listOf(SubscriptionData.class), "user/subscriptions", null);
    }

    /**
     * The products that give access to the content.
     */
    public Observable<ListItemsResponse<ProductData>> getProducts(String contentId) {
        // contentId is sent as resource_id; a null value drops that filter.
        return get(listOf(ProductData.class), "products", null, "resource_id", contentId);
    }

    /**
     * A list holding the one product with this id, or an empty list.
     */
    public Observable<ListItemsResponse<ProductData>> getProduct(String productId) {
        // Uses the products list filtered by id, so the answer is a list rather than one item; a
        // null id leaves the filter out.
        return get(listOf(ProductData.class), "products", null, "id", productId);
    }

    /**
     * Unlike Api's paged calls, limit comes before offset in the parameters, while the query still
     * sends offset first.
     */
    public Observable<ListItemsResponse<ChannelData>> getChannelsForProduct(String productId, int limit, int offset) {
        return get(listOf(ChannelData.class), "products/" + productId + "/channels", null, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<MovieData>> getMoviesForProduct(String productId, int limit, int offset) {
        return get(listOf(MovieData.class), "products/" + productId + "/movies", null, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<SerialData>> getSerialsForProduct(String productId, int limit, int offset) {
        return get(listOf(SerialData.class), "products/" + productId + "/series", null, "offset", offset, "limit", limit);
    }

    /**
     * Only the initial offset goes to the iterator; each createNext reads the current offset back
     * from it.
     */
    public Iterator<Observable<ListItemsResponse<ChannelData>>> getChannelsForProductPagination(final String productId, final int limit, int initialOffset) {
        return new PaginationIterator<ChannelData>(initialOffset) {
            @Override
            protected Observable<ListItemsResponse<ChannelData>> createNext() {
                // Arguments keep this class's limit-then-offset order.
                return getChannelsForProduct(productId, limit, getOffset());
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<MovieData>>> getMoviesForProductPagination(final String productId, final int limit, int initialOffset) {
        return new PaginationIterator<MovieData>(initialOffset) {
            @Override
            protected Observable<ListItemsResponse<MovieData>> createNext() {
                return getMoviesForProduct(productId, limit, getOffset());
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<SerialData>>> getSerialsForProductPagination(final String productId, final int limit, int initialOffset) {
        return new PaginationIterator<SerialData>(initialOffset) {
            @Override
            protected Observable<ListItemsResponse<SerialData>> createNext() {
                return getSerialsForProduct(productId, limit, getOffset());
            }
        };
    }

    /**
     * The ways the user can pay for the plan (new card, saved card, cash, operator, in-app ...).
     */
    public Observable<ListItemsResponse<PaymentMethodData>> getPaymentMethods(String planId) {
        return get(listOf(PaymentMethodData.class), "plans/" + planId + "/payment_methods", null);
    }

    /**
     * Subscribes the user to the plan (paid with the saved card cardId, if given); the answer is the
     * payment to complete (its form_url).
     */
    public Observable<OneItemResponse<PaymentData>> subscribe(String planId, String paymentMethodType, String cardId) {
        // card_id is sent only when cardId is not null; all values travel as a JSON body.
        return post(oneOf(PaymentData.class), "user/subscriptions", "plan_id", planId, "payment_method_type", paymentMethodType,
                "card_id", cardId);
    }

    public Observable<OneItemResponse<PaymentData>> getPayment(String paymentId) {
        // The payment id goes into the path, and the one PaymentData comes back in the envelope.
        return get(oneOf(PaymentData.class), "payments/" + paymentId, null);
    }

    public Observable<BaseServerResponse> cancelSubscription(String subscriptionId) {
        // No pairs, so the POST carries an empty JSON object, which satisfies OkHttp's rule that
        // POST has a body.
        return post(BaseServerResponse.class, "user/subscriptions/" + subscriptionId + "/cancel");
    }

    /**
     * Sends an app-store purchase (its original JSON and signature) for the server to check.
     */
    public Observable<BaseServerResponse> validateInApp(String originalJson, String signature, String productId, String planId) {
        // All four values go in the JSON body, and any null one is omitted.
        return post(BaseServerResponse.class, "payments/in_app", "original_json", originalJson, "signature", signature,
                "product_id", productId, "plan_id", planId);
    }
}
