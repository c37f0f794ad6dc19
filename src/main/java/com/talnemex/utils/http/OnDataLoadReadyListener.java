package com.talnemex.utils.http;

import android.os.Bundle;

import java.io.InputStream;

import org.apache.http.HttpResponse;

public interface OnDataLoadReadyListener {
	/**
	 * result and stream are null when the download failed; state is the Bundle given to the task.
	 */
	void onDownloadComplete(int taskId, HttpResponse result, InputStream stream, Bundle state);
}
