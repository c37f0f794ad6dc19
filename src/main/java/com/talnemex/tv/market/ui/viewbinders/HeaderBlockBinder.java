/*
 * A one-line header block with fixed text, added to the parentLayoutId view of a page.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnemex.R;

/**
 * A header line between the blocks of a details page.
 */
public class HeaderBlockBinder extends BaseBinder {
	private final String mHeader;

	public HeaderBlockBinder(int parentLayoutId, String header) {
		// The layout is fixed, so only the text and the target parent vary.
		super(parentLayoutId, R.layout.legacy_market_header_block);
		mHeader = header;
	}

	@Override
	protected void bindData(View v, LayoutInflater inflater) {
		((TextView) v.findViewById(R.id.market_details_header)).setText(mHeader);
	}
}
