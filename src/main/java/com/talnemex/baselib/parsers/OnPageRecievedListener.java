/*
 * Callback that receives one parsed page as a Bundle of its fields.
 */
package com.talnemex.baselib.parsers;

import android.os.Bundle;

public interface OnPageRecievedListener {
	void onPageRecieved(Bundle page);
}
