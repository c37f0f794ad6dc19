package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of activity_page_sign_in, which has a portrait and a landscape variant. The mapper picks
 * ActivityPageSignInBindingImpl or ActivityPageSignInBindingLandImpl by the root tag.
 */
public abstract class ActivityPageSignInBinding extends ViewDataBinding {

    protected ActivityPageSignInBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
