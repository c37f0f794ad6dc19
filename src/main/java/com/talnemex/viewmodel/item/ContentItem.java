/*
 * Abstract bindable base for content cards: subclasses supply name, description, flags, logo,
 * preview and the underlying content, while poster, catalog data, progress and the image-load
 * listener default to null, GONE or 0. Clicks go through onItemClick, and subclasses change what a
 * click does by overriding handleItemClick.
 */
package com.talnemex.viewmodel.item;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.view.View;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.content.IContent;
import com.talnemex.utils.ItemClickArgs;
import com.talnemex.viewmodel.BaseViewModel;
import com.talnemex.widgets.BaseImageView;

public abstract class ContentItem extends BaseViewModel {

    @Bindable
    public abstract String getName();

    @Bindable
    public abstract String getDescription();

    @Bindable
    public abstract int getFlags();

    public abstract IImage getLogo();

    public abstract IImage getPreview();

    public IImage getPoster() {
        return null;
    }

    @NonNull
    public abstract IContent getItem();

    public IImage getCatalogLogo() {
        return null;
    }

    public String getCatalogName() {
        return null;
    }

    public BaseImageView.ImageLoadingListener getImageLoadEvents() {
        return null;
    }

    @Bindable
    public int getProgressVisibility() {
        return View.GONE;
    }

    @Bindable
    public int getProgress() {
        return 0;
    }

    public View.OnClickListener createClickListener() {
        return createClickListener(null);
    }

    public View.OnClickListener createClickListener(final ItemClickArgs itemClickArgs) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(itemClickArgs);
            }
        };
    }

    public final void onItemClick(ItemClickArgs itemClickArgs) {
        // A click on the item that the args already mark as selected is ignored; null args count
        // as not selected and are replaced with ItemClickArgs.DEFAULT, so handleItemClick never
        // receives null.
        if (itemClickArgs == null || !itemClickArgs.isSelectedItem(getItem())) {
            handleItemClick(itemClickArgs == null ? ItemClickArgs.DEFAULT : itemClickArgs);
        }
    }

    protected void handleItemClick(@NonNull ItemClickArgs itemClickArgs) {

    }

}
