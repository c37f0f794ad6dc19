/*
 * Runs one HTTP request through an Apache DefaultHttpClient on the thread that calls run, and
 * hands the outcome to onDownloadComplete, which subclasses override. run asks for gzip, executes
 * the request from getHttpRequest, opens the body only for status 200, 401 or 403, and unwraps
 * gzip. A caught Throwable leads to onDownloadComplete with a null URI and code -1. The base
 * onDownloadComplete stores the response's Set-Cookie values under AUTH_COOKIES.
 */
package com.talnemex.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Класс для выполнения http запросов в потоке.
 */
public class Download extends BaseDownload implements Runnable {

	private static final String ENCODING_GZIP = "gzip";
	public static final String CONTENT_LENGTH = "Content-Length";
	/*
	 * Min number of bytes which should be in Http response so we can parse it.Right now we use
	 * it for checking body of response on empty.
	 */
	private static final int MAGIC_CONSTANT_MIN_CONTENT_LENGHT = 3;
	protected static final int MAX_AUTHORIZATION_TRYIES_COUNT = 4;
	protected int m_authorizationTryiesCount = 0;

	public Download(String url, int usesParamsGet, int usesParamsPost, int type) {
		super(url, usesParamsGet, usesParamsPost, type);
	}

	public void run() {
		HttpResponse httpResponse = null;
		try {
			HttpRequestBase request = getHttpRequest();

			request.setHeader("Accept-Encoding", "compress, gzip");

			final DefaultHttpClient httpclient = getHttpClient();
			if (LogTv.isLogEnabled()) {
				logRoute(request, httpclient);
			}
			httpResponse = httpclient.execute(request);

			int respCode = -1;

			StatusLine statusLine = httpResponse.getStatusLine();
			LogTv.d(this, "response: " + statusLine);
			if (statusLine != null) {
				respCode = statusLine.getStatusCode();
			} else {
				// A missing status line is handled like any other failure, in the catch below.
				throw new IOException("statusLine is null!");
			}

			// Stays null for status codes other than 200, 401 and 403, and for bodies judged
			// empty.
			InputStream inStream = null;
			// fetch the content only if the request is ok
			if (respCode == 200 || respCode == 401 || respCode == 403) {
				Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
				HttpEntity entity = httpResponse.getEntity();
				boolean bodyIsSureEmpty = false;
				Header contentLenght = httpResponse.getFirstHeader(CONTENT_LENGTH);
				// A Content-Length under 3 marks the body as empty: for a value of 2 the stream
				// stays null and onDownloadComplete sees only the status code. A non-numeric value
				// throws and takes the failure path.
				if (contentLenght != null) {
					int lenght = Integer.parseInt(contentLenght.getValue());
					bodyIsSureEmpty = lenght < MAGIC_CONSTANT_MIN_CONTENT_LENGHT;
				}
				//if body is sure empty we don't need to parse it. Status code will be enough.
				if (!bodyIsSureEmpty) {
					inStream = entity.getContent();
					// Only a Content-Encoding of gzip, in any letter case, is unwrapped; other
					// encodings are passed through as they are.
					if (contentEncoding != null && ENCODING_GZIP.equalsIgnoreCase(contentEncoding.getValue())) {
						inStream = new GZIPInputStream(inStream);
					}
				}
			}
			// The stream must be read inside onDownloadComplete, because the finally block
			// consumes the entity as soon as it returns.
			onDownloadComplete(request.getURI(), respCode, httpResponse, inStream);
		} catch (Throwable e) {
			// Throwable is caught, so an exception thrown by onDownloadComplete itself also lands
			// here, and it is then called a second time with null arguments.
			LogTv.e("Download", "Download \"" + m_url + "\" (" + getClass().getName() + ") failed: " + e.getMessage());
			try {
				onDownloadComplete(null, -1, null, null);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} finally {
			// release allocated resources
			if (httpResponse != null) {
				// Consuming the entity lets the client release the connection even when the body
				// was never read.
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					try {
						entity.consumeContent();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	protected int onDownloadComplete(URI uri, int respCode, HttpResponse httpResponse, InputStream inStream) throws IOException {
		// A null URI marks the failure path, where there is no response to take cookies from.
		if (uri != null) {
			List<Cookie> cookies = new ArrayList<Cookie>();
			HeaderIterator hi = httpResponse.headerIterator("Set-Cookie");
			while (hi.hasNext()) {
				Header header = hi.nextHeader();
				cookies.addAll(parseCookies(uri, header));
			}
			// Runs even when no Set-Cookie header arrived, in which case an empty list is passed.
			PreferenceUtil.setCookies("AUTH_COOKIES", cookies);
			if (LogTv.isLogEnabled() && !cookies.isEmpty()) {
				for (Cookie cookie : cookies) {
					LogTv.d("Download", "COOKIE: Setted cookie for " + cookie.getDomain() + " " + cookie.getName());
				}
			}
		}
		return respCode;
	}


	/**
	 * Used for logging only: it runs when logging is on, and any exception is logged and swallowed
	 * so the request still goes ahead.
	 */
	@SuppressWarnings("deprecation")
	private void logRoute(HttpRequestBase request, final DefaultHttpClient httpclient) {
		try {
			LogTv.d(this, "log route - type: ", request.getMethod(), ". url - ", request.getURI());
			HttpRoutePlanner routePlaner = httpclient.getRoutePlanner();
			// A URI without an explicit port gives -1 here, which HttpHost takes as the scheme's
			// default port.
			HttpHost target = new HttpHost(request.getURI().getHost(), request.getURI().getPort(), request.getURI().getScheme());
			HttpRoute route = routePlaner.determineRoute(target, request, null);

			for (int i = 0; i < route.getHopCount(); i++) {
				HttpHost host = route.getHopTarget(i);
				LogTv.d(this, i, " : ", host.toURI());
			}
			// These are the HttpClient route parameters for a default proxy, a forced route and a
			// local address; each is logged only when set.
			HttpHost proxyHost = (HttpHost) httpclient.getParams().getParameter("http.route.default-proxy");
			HttpRoute forcedRoute = (HttpRoute) httpclient.getParams().getParameter("http.route.forced-route");
			InetAddress localAddr = (InetAddress) httpclient.getParams().getParameter("http.route.local-address");
			if (proxyHost != null)
				LogTv.d(this, "Proxy host: ", proxyHost.toURI());
			if (forcedRoute != null)
				LogTv.d(this, "Route: ", forcedRoute);
			if (localAddr != null)
				LogTv.d(this, "lip: ", localAddr.getHostAddress(), " lhst: ", localAddr.getCanonicalHostName());
		} catch (Exception e) {
			LogTv.e(this, e);
		}
	}
}
