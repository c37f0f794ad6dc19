// Stand-in for me.tatarka.bindingcollectionadapter 1.x factories.BindingViewPagerAdapterFactory (library not served by any registry).
package me.tatarka.bindingcollectionadapter.factories;

import android.support.v4.view.ViewPager;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

/**
 * Creates the BindingViewPagerAdapter for a ViewPager.
 */
public interface BindingViewPagerAdapterFactory {
    <T> BindingViewPagerAdapter<T> create(ViewPager viewPager, ItemViewArg<T> arg);
}
