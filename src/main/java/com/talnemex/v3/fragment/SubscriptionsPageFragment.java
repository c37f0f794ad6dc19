/*
 * Page that lists the user's subscriptions. It reloads the list each time SubscriptionsManager
 * reports a change, while the fragment is started. Each row shows the product name and an access
 * status, with an expiry label when there is one. Tapping a row opens the product details page for
 * that product.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.api.ApiSubscriptions;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.app.Page;
import com.talnemex.data.subscriptions.SubscriptionData;
import com.talnemex.fragment.PageFragment;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.v3.entities.payments.SubscriptionsManager;
import com.talnemex.v3.items.SubscriptionItem;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * My subscriptions (page SUBSCRIPTIONS): the user's subscriptions with their state, reloaded when
 * they change; a subscription opens its product page, where it can be renewed or cancelled.
 */
public class SubscriptionsPageFragment extends PageFragment {
    private LinearLayout mList;
    /**
     * Holds the running reload chain from onStart so that onStop can end it.
     */
    private Subscription mLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.page_user_subscriptions, container, false);
        mList = (LinearLayout) root.findViewById(R.id.subscriptions);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        mLoading = SubscriptionsManager.INSTANCE.observeSubscriptionsChanged()
                .switchMap(new Func1<Long, Observable<ListItemsResponse<SubscriptionData>>>() {
                    @Override
                    public Observable<ListItemsResponse<SubscriptionData>> call(Long time) {
                        return new ApiSubscriptions().getSubscriptions()
                                .onErrorReturn(new Func1<Throwable, ListItemsResponse<SubscriptionData>>() {
                                    @Override
                                    public ListItemsResponse<SubscriptionData> call(Throwable error) {
                                        return null;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListItemsResponse<SubscriptionData>>() {
                    @Override
                    public void call(ListItemsResponse<SubscriptionData> subscriptions) {
                        showSubscriptions(subscriptions);
                    }
                });
    }

    @Override
    public void onStop() {
        // Each onStart subscribes anew, so this unsubscribe must be paired with it to avoid a
        // second chain on the next start.
        mLoading.unsubscribe();
        super.onStop();
    }

    private void showSubscriptions(ListItemsResponse<SubscriptionData> subscriptions) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Rows from the previous load are cleared before every redraw.
        mList.removeAllViews();
        // A failed load (null) and an empty list look the same: a single "no subscriptions" text.
        if (subscriptions == null || subscriptions.getData().isEmpty()) {
            final TextView empty = new TextView(getActivity());
            empty.setText(R.string.no_subscriptions_found);
            mList.addView(empty);
            return;
        }
        for (SubscriptionData data : subscriptions.getData()) {
            final SubscriptionItem item = SubscriptionItem.Companion.fromData(data);
            final View row = inflater.inflate(R.layout.item_subscription, mList, false);
            ((TextView) row.findViewById(R.id.subscription_name)).setText(item.getProduct().getName());
            // The status depends on whether access is granted. With an expiration label it reads,
            // for example, "Subscribed - " followed by the label; otherwise it is the status
            // alone.
            final String status = item.isAccessGranted() ? getString(R.string.subscribed) : getString(R.string.subscription_not_active);
            ((TextView) row.findViewById(R.id.subscription_status)).setText(
                    item.getExpirationLabel() != null ? status + " - " + item.getExpirationLabel() : status);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Bundle args = new Bundle();
                    // The product is passed to the details page under the key "item".
                    args.putSerializable("item", item.getProduct());
                    PageManager.getInstance().showPage(getActivity(), Page.PRODUCT_DETAILS, args);
                }
            });
            mList.addView(row);
        }
    }
}
