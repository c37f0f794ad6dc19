/*
 * Data-binding adapters for ExtendedWebView. The InverseBindingMethods make pageTitle and
 * pageProgress two-way by reading them back through getPageTitle and getPageProgress. The matching
 * listener adapters wrap any user listener in one that also fires the binding's
 * InverseBindingListener, which triggers that read-back. Each listener adapter stores its listener
 * through ListenerUtil.trackListener under its own tag id, so a rebind removes the previous
 * listener before adding the new one. The JavaScript adapters register a bridge object under a
 * name, and one of them also passes a URL to the view.
 */
package com.talnemex.widgets.binding;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.databinding.adapters.ListenerUtil;

import com.talnemex.widgets.ExtendedWebView;

@InverseBindingMethods({
        @InverseBindingMethod(type = ExtendedWebView.class, attribute = "pageTitle", method = "getPageTitle"),
        @InverseBindingMethod(type = ExtendedWebView.class, attribute = "pageProgress", method = "getPageProgress")
})
public class ExtendedWebViewBindingAdapter {

    // With requireAll false, either attribute may be absent, and its parameter then arrives as
    // null.
    @BindingAdapter(value = {"onPageTitleChanged", "pageTitleAttrChanged"}, requireAll = false)
    public static void setPageTitleListeners(ExtendedWebView view,
      final ExtendedWebView.OnTitleChangedListener listener,
      final InverseBindingListener titleChanged) {

        ExtendedWebView.OnTitleChangedListener newValue;
        // With no two-way binding the user listener is attached as is, and it may itself be null,
        // which leaves no listener.
        if (titleChanged == null) {
            newValue = listener;
        } else {
            newValue = new ExtendedWebView.OnTitleChangedListener() {
                @Override
                public void onTitleChangedListener(String title) {
                    if (listener != null) {
                        listener.onTitleChangedListener(title);
                    }
                    // Fires after the user callback, telling data binding to read getPageTitle
                    // back into the bound property.
                    titleChanged.onChange();
                }
            };
        }

        // trackListener stores the new listener under this id and returns the one stored before,
        // so rebinding replaces the listener rather than adding another.
        ExtendedWebView.OnTitleChangedListener oldValue = ListenerUtil.trackListener(view, newValue, com.talnemex.smartphone.R.id.onPageTitleChangedListener);
        if (oldValue != null) {
            view.removeOnTitleChangedListener(oldValue);
        }
        if (newValue != null) {
            view.addOnTitleChangedListener(newValue);
        }
    }

    // Same wrapping and replacement as the title adapter, applied to page progress.
    @BindingAdapter(value = {"onPageProgressChanged", "pageProgressAttrChanged"}, requireAll = false)
    public static void setPageTitleListeners(ExtendedWebView view,
      final ExtendedWebView.OnProgressChangedListener listener,
      final InverseBindingListener progressChanged) {

        ExtendedWebView.OnProgressChangedListener newValue;
        if (progressChanged == null) {
            newValue = listener;
        } else {
            newValue = new ExtendedWebView.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress) {
                    if (listener != null) {
                        listener.onProgressChanged(progress);
                    }
                    progressChanged.onChange();
                }
            };
        }

        // A separate tag id keeps progress tracking independent of the title listener stored
        // above.
        ExtendedWebView.OnProgressChangedListener oldValue = ListenerUtil.trackListener(view, newValue, com.talnemex.smartphone.R.id.onPageProgressChangedListener);
        if (oldValue != null) {
            view.removeOnProgressChangedListener(oldValue);
        }
        if (newValue != null) {
            view.addOnProgressChangedListener(newValue);
        }
    }

    @BindingAdapter("onPageFinished")
    public static void setOnPageFinishedListener(ExtendedWebView view, ExtendedWebView.OnPageFinishedListener listener) {
        // When the bound value becomes null, the previous listener is removed and none is added.
        ExtendedWebView.OnPageFinishedListener oldValue = ListenerUtil.trackListener(view, listener, com.talnemex.smartphone.R.id.onPageFinishedListener);
        if (oldValue != null) {
            view.removeOnPageFinishedListener(oldValue);
        }
        if (listener != null) {
            view.addOnPageFinishedListener(listener);
        }
    }

    // Binding chooses this adapter only when all three attributes are set. With just the interface
    // and its name, the two-attribute adapter below applies, and no URL is passed.
    @BindingAdapter({"javascriptInterface", "javascriptInterfaceName", "url"})
    public static void setJavaScriptInterface(ExtendedWebView view, Object object, String name, String url) {
        // The interface is registered before the URL reaches the view.
        setJavaScriptInterface(view, object, name);
        view.setUrl(url);
    }

    @BindingAdapter({"javascriptInterface", "javascriptInterfaceName"})
    public static void setJavaScriptInterface(ExtendedWebView view, Object object, String name) {
        view.setJavaScriptInterface(object, name);
    }
}
