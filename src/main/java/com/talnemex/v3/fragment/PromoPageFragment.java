/*
 * Shows a promo page, titled from the page arguments, with presenter, view and layout fixed to the
 * promo page.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.data.PageData;
import com.talnemex.smartphone.R;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.contract.PromoPage;
import com.talnemex.v3.presenter.PromoPagePresenter;
import com.talnemex.v3.view.PromoPageView;
import com.talnemex.v3.view.ViewContext;

public class PromoPageFragment extends PageMvpBindingFragment<PromoPagePresenter, PromoPage.View> {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(PageUtil.extractPageTitle(getArgumentsSafe()));
    }

    @NonNull
    @Override
    protected PromoPagePresenter createMvpPresenter() {
        final PageData item = getArgumentsSafe().getParcelable("item");
        // The page id comes from the PageData under item when present, otherwise from the id
        // argument. For example, a launch with only id set still gets a presenter for that page.
        return new PromoPagePresenter(item == null ? getArgumentsSafe().getString("id") : item.getId());
    }

    @NonNull
    @Override
    protected PromoPage.View createBindableView(ViewContext viewContext) {
        return new PromoPageView(viewContext);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_promo_page;
    }
}
