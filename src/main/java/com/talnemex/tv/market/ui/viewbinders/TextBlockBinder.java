/*
 * Binder for a block with a header and HTML content. The block is skipped when the content is
 * empty, and null content is stored as "". An empty header is hidden, and the content is rendered
 * from HTML with clickable links.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnemex.R;

public class TextBlockBinder extends BaseBinder {
    private final String mHeader;
    private final String mContent;

    public TextBlockBinder(int parentLayoutId, String header, String content) {
        super(parentLayoutId, R.layout.market_details_textblock);
        mHeader = header;
        // Null becomes "", so neither the emptiness check nor Html.fromHtml sees null.
        mContent = (content == null) ? "" : content;
    }

    @Override
    public void bindView(View v, LayoutInflater inflator) {
        if (TextUtils.isEmpty(mContent)) return;
        //do base actions
        super.bindView(v, inflator);
    }

    @Override
    public void bindData(View v, LayoutInflater inflater) {

        TextView text = (TextView) v.findViewById(R.id.market_details_textblock_header);
        if (TextUtils.isEmpty(mHeader)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(mHeader);
        }
        text = (TextView) v.findViewById(R.id.market_details_textblock_content);
        // LinkMovementMethod makes anchors in the HTML respond to clicks.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(Html.fromHtml(mContent));
    }
}
