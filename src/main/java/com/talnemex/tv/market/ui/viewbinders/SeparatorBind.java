/*
 * Adds a plain View with a fixed width, a fixed height and a background drawable resource to the
 * container found by id in the bound view. If that container is missing, nothing is added. Each
 * bindView call adds one more separator.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SeparatorBind implements IViewBinder{
    private final int mLayoutId;
    private final int mHeight;
    private final int mWight;
    private final int mBackround;
    public SeparatorBind(int parentLayoutId,int height,int wight,int backround){
        mLayoutId=parentLayoutId;
        mHeight=height;
        mWight=wight;
        mBackround=backround;
    }

    @Override
    public void bindView(View v, LayoutInflater inflater) {
        View separator = new View(inflater.getContext());
        // mBackround is used as a resource id, not as a colour value.
        separator.setBackgroundResource(mBackround);
        ViewGroup.LayoutParams separatorLayoutParams = new ViewGroup.LayoutParams(mWight, mHeight);
        ViewGroup parent = (ViewGroup) v.findViewById(mLayoutId);
        if (parent!=null){
            parent.addView(separator, separatorLayoutParams);
        }
    }
}
