/*
 * Base for fragments that download a URL over HTTP and get the response body as an InputStream
 * through loader 0 of the support LoaderManager. A URL given before attach starts the loader in
 * onAttach; a URL given while attached restarts it, which builds a new StreamLoader holding the
 * new URL. Subclasses receive the stream or null through the remaining LoaderCallbacks methods.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.utils.BaseDownload;
import com.talnemex.utils.LogTv;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public abstract class BaseInputStreamLoadFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<InputStream> {
    private static final String TAG = "BaseInputStreamFragment";
    private String mImageUrl;

    @Override
    public void onAttach(final Activity a) {
        super.onAttach(a);
        // With no URL set yet the loader is not started; a later setUrl call starts it.
        if (!TextUtils.isEmpty(mImageUrl)) {
            getLoaderManager().initLoader(0, null, this);
        }
    }

    public void setUrl(String url) {
        mImageUrl = url;
        if (getActivity() != null) {
            // restartLoader drops the running loader and calls onCreateLoader again, so the new
            // URL is used.
            getLoaderManager().restartLoader(0, null, BaseInputStreamLoadFragment.this);
        }
    }

    @Override
    public Loader<InputStream> onCreateLoader(final int id, final Bundle args) {
        final StreamLoader sl = new StreamLoader(getActivity(), mImageUrl);
        return sl;
    }

    /**
     * Keeps its own copy of the URL, so changing the fragment's URL affects only loaders created
     * afterwards.
     */
    private class StreamLoader extends AsyncTaskLoader<InputStream> {
        private final String mImageUrl;

        public StreamLoader(final Context context, final String imageUrl) {
            super(context);
            mImageUrl = imageUrl;
        }

        @Override
        protected void onStartLoading() {
            // Loads every time the loader is started; there is no kept result to hand back
            // instead.
            forceLoad();
        }

        @Override
        public InputStream loadInBackground() {

            final HttpClient httpClient = BaseDownload.getHttpClient();
            HttpGet httpGet;
            try {
                // Uri.encode leaves the listed URL delimiters intact and percent-encodes
                // everything else, so a space becomes %20 while "?", "=" and "&" keep their
                // meaning.
                httpGet = new HttpGet(Uri.encode(mImageUrl, ":/?=&#+"));
                final HttpResponse httpResponse = httpClient.execute(httpGet);
                final StatusLine status = httpResponse.getStatusLine();
                if (status != null) {
                    final int statusCode = status.getStatusCode();
                    // Anything other than 200, a missing status line or a missing entity leads to
                    // the null return below.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        final HttpEntity httpEntity = httpResponse.getEntity();
                        if (httpEntity != null) {
                            // The stream is backed by the response entity, so the receiver has to
                            // read and close it.
                            return httpEntity.getContent();
                        }
                    }
                }
            } catch (final Throwable e) {
                // Any failure, including a malformed URL or a network error, is only logged and
                // the load yields null.
                LogTv.e(TAG, e.getMessage());
            }
            return null;
        }

    }

}
