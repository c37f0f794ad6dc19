/*
 * Holds a price as a raw amount string, a currency and a preformatted display string, and decides
 * whether the price counts as free. getFormattedPrice swaps the display string for the localized
 * free label whenever isFree is true, reading resources through the global application instance.
 * The three strings are parcelled in a fixed order that the Parcel constructor and writeToParcel
 * must share.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;

public class Price implements Parcelable {
    public static final int TYPE = 20;

    public final String mPrice;
    public final String mCurrency;
    /**
     * Private, so display text is read only through getFormattedPrice and its free check.
     */
    private final String mFormattedPrice;

    public Price(String formattedPrice, String price, String currency) {
        mFormattedPrice = formattedPrice;
        mPrice = price;
        mCurrency = currency;
    }

    private Price(Parcel in) {
        mFormattedPrice = in.readString();
        mPrice = in.readString();
        mCurrency = in.readString();
    }

    public String getFormattedPrice() {
        // Needs the ApplicationBase instance to exist, because the free label comes from its
        // resources.
        return isFree() ? ApplicationBase.getInstance().getResources().getString(R.string.free) : mFormattedPrice;
    }

    public boolean isFree() {
        // A null or empty amount counts as free.
        if (!TextUtils.isEmpty(mPrice)) {
            try {
                // Whole numbers are tried first: "0" is free, while "5" parses and falls through
                // to false.
                int price = Integer.parseInt(mPrice);
                if (price == 0) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // Decimal text makes parseInt throw, so parseFloat retries: "0.00" gives 0.0 and
                // is free, "1.50" is not. Float.compare treats -0.0 as different from 0, so "-0.0"
                // is not free.
                try {
                    float price = Float.parseFloat(mPrice);
                    if (Float.compare(price, 0f) == 0) {
                        return true;
                    }
                } catch (NumberFormatException e1) {
                }
            }
            // Text that parses as neither, such as "abc", is reported as not free.
            return false;
        }
        return true;
    }

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }

        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }
    };

    @Override
    public int describeContents() {
        return TYPE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order of formatted, raw, currency must match the Parcel constructor.
        dest.writeString(mFormattedPrice);
        dest.writeString(mPrice);
        dest.writeString(mCurrency);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(!(o instanceof Price)) {
            return false;
        }
        Price that = (Price) o;
        if (!TextUtils.equals(mFormattedPrice, that.mFormattedPrice)) {
            return false;
        }
        if (!TextUtils.equals(mPrice, that.mPrice)) {
            return false;
        }
        if (!TextUtils.equals(mCurrency, that.mCurrency)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Null strings hash as 0, matching equals, which accepts nulls.
        result = 31 * result + (mFormattedPrice != null ? mFormattedPrice.hashCode() : 0);
        result = 31 * result + (mPrice != null ? mPrice.hashCode() : 0);
        result = 31 * result + (mCurrency != null ? mCurrency.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getClass().getName()).append("[");
        buffer.append("mFormattedPrice=").append(mFormattedPrice).append("; ");
        buffer.append("mPrice=").append(mPrice).append("; ");
        buffer.append("mCurrency=").append(mCurrency).append("]");
        return buffer.toString();
    }
}
