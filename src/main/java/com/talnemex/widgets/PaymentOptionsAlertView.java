/*
 * Shows the payment options for a product set in a dialog. setProducts stores a
 * ProductsByContentView, and createAlert, called by AlertView.showAlert, inflates the item layout,
 * binds that model to it, and wraps it in a dialog with a title and a close button. Until products
 * are set, createAlert returns null and no dialog appears.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ItemProductsByContentBinding;
import com.talnemex.v3.view.ProductsByContentView;

public class PaymentOptionsAlertView extends AlertView {
    private ProductsByContentView mProducts;

    public PaymentOptionsAlertView(Context context) {
        super(context);
    }

    public PaymentOptionsAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentOptionsAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected AlertDialog createAlert() {
        AlertDialog alert = null;
        // Returning null here makes AlertView skip showing, so a trigger tap before setProducts
        // does nothing.
        if (mProducts != null) {
            ItemProductsByContentBinding binding = ItemProductsByContentBinding.inflate(LayoutInflater.from(getContext()));
            binding.setModel(mProducts);

            alert = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.payment_options)
                    .setView(binding.getRoot())
                    .setNegativeButton(R.string.close, null)
                    .create();
        }
        return alert;
    }

    public void setProducts(ProductsByContentView products) {
        // A dialog already on screen keeps its old model, and new products take effect the next
        // time a dialog is created.
        if (products != mProducts) {
            mProducts = products;
        }
    }
}
