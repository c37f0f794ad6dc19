package com.talnemex.utils.http.tasks;

import android.os.Bundle;

import com.talnemex.utils.Download;
import com.talnemex.utils.http.OnDataLoadReadyListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;

/**
 * GET of a url taken as is; the listener reads the response on the download thread (the stream
 * only for status 200).
 */
public class HttpTaskDownload extends Download {

	private final Bundle mState;
	private OnDataLoadReadyListener mListener;

	public HttpTaskDownload(String url, Bundle state) {
		super(url, PARAMS_INVARIABLE, PARAMS_NONE, -1);
		mState = state;
	}

	public void setOnReadyListener(OnDataLoadReadyListener listener) {
		mListener = listener;
	}

	@Override
	protected int onDownloadComplete(URI uri, int respCode, HttpResponse httpResponse, InputStream inStream) throws IOException {
		if (mListener != null) {
			mListener.onDownloadComplete(hashCode(), httpResponse, respCode == 200 ? inStream : null, mState);
		}
		return super.onDownloadComplete(uri, respCode, httpResponse, inStream);
	}
}
