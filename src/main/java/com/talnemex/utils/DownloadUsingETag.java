package com.talnemex.utils;

import android.text.TextUtils;

import com.talnemex.utils.http.CachingHeaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * A download that sends If-None-Match with the ETag stored in CachingHeaders for the URL, so the
 * server can skip resending unchanged content.
 */
public class DownloadUsingETag extends Download {
    protected static final String ETAG = "ETag";
    protected static final String IF_NONE_MATCH = "If-None-Match";

    public DownloadUsingETag() {
        // With a null URL no ETag is looked up; setUp supplies the request details later.
        super(null, 0, 0, -1);
    }

    public DownloadUsingETag(String url, int usesParamsGet, int usesParamsPost) {
        this(url, usesParamsGet, usesParamsPost, false);
    }

    /**
     * Creates new DownloadUsingETag.
     *
     * @param url             - if is null then no ETAG is set
     * @param usesParamsGet
     * @param usesParamsPost
     * @param forceRedownload - true indicates that download should happen even though full
     *                        content was not changed according to ETAG
     */
    public DownloadUsingETag(String url, int usesParamsGet, int usesParamsPost, boolean forceRedownload) {
        super(url, usesParamsGet, usesParamsPost, -1);
        if (url != null && !forceRedownload) {
            setETag();
        }
    }

    /**
     * Reinitialises the object for reuse. It drops any If-None-Match added earlier and adds one
     * for the new URL when applicable.
     */
    public void setUp(String url, int usesParamsGet, int usesParamsPost, boolean forceRedownload, int requestType) {
        m_url = url;
        m_usesParamsGet = usesParamsGet;
        m_usesParamsPost = usesParamsPost;
        m_forcedType = requestType;
        getHttpHeaderParams().remove(IF_NONE_MATCH);
        if (url != null && !forceRedownload) {
            setETag();
        }
    }

    @Override
    protected int onDownloadComplete(URI uri, int respCode, HttpResponse httpResponse, InputStream inStream) throws IOException {
        return super.onDownloadComplete(uri, respCode, httpResponse, inStream);
    }

    /**
     * Returns a tag only for 200 with a non-empty ETag value, otherwise null (for example on 304).
     */
    protected String getETag(HttpResponse httpResponse, int respCode) {
        String tag = null;
        if (respCode == 200) {
            Header hdr = httpResponse.getFirstHeader(ETAG);
            if (hdr != null) {
                String value = hdr.getValue();
                if (value.length() > 0) {
                    tag = value;
                }
            }
        }
        return tag;
    }

    /**
     * Reads m_url, so the URL must be assigned before this call.
     */
    protected void setETag() {
        final CachingHeaders.CachingHeaderData data = CachingHeaders.get().getData(m_url);
        if (data != null && !TextUtils.isEmpty(data.etag)) {
            getHttpHeaderParams().put(IF_NONE_MATCH, data.etag);
        }
    }
}
