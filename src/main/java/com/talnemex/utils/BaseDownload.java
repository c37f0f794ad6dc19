/*
 * Builds Apache HttpClient requests for subclasses from a URL plus query, form and header maps
 * that callers fill through the getters. getHttpRequest merges the URL's own query, the GET map
 * and application-supplied parameters into the URI. It picks POST when any form data is set,
 * otherwise the method given by the forced type, then adds an auth Cookie header through
 * updateCookie and copies the header map last. parseCookies separately turns a response header
 * into cookies with a shared browser-compatible spec.
 */
package com.talnemex.utils;

import android.text.TextUtils;

import com.talnemex.app.Application;
import com.talnemex.utils.http.GetParams;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public abstract class BaseDownload {
	private static final String TAG = "BaseDownload";

	public static final String ENCODING_UTF_8 = HTTP.UTF_8;

	public static final String AUTH_COOKIES = "AUTH_COOKIES";

	public static final String AUTH_COOKIE = "AUTH_COOKIE";

	protected String m_url;

	/**
	 * One of the PARAMS_ constants, handed to Application.addParams to choose which extra query
	 * parameters are added; PARAMS_INVARIABLE sends the URL unchanged.
	 */
	protected int m_usesParamsGet = 0;

	/**
	 * Values 0 to 4 select PUT, DELETE, HEAD, OPTIONS and TRACE when there is no form data, and
	 * any other value gives GET; any value other than -1 also turns on the auth cookie.
	 */
	protected int m_forcedType = -1;

	protected int m_usesParamsPost = 0;

	private TreeMap<String, String> m_getParams;

	private TreeMap<String, String> m_postParams;

	/**
	 * Дополнительные HTTP-заголовки запроса.
	 */
	private TreeMap<String, String> m_headerParams;

	public static final int PARAMS_NONE = 0x0000;
	public static final int PARAMS_AUTHORIZATION = 0x0001;
	public static final int PARAMS_GENERIC = 0x0002;
	public static final int PARAMS_ADVERTISEMENTS = 0x0003;
	public static final int PARAMS_INVARIABLE = 0x0004;
	public static final int PARAMS_ADVERTISEMENTS_NEW = 0x0005;

	public BaseDownload(String url, int usesParamsGet, int usesParamsPost, int type) {
		m_url = url;
		m_usesParamsGet = usesParamsGet;
		m_usesParamsPost = usesParamsPost;
		m_forcedType = type;
	}

	public final String getURL() {
		return this.m_url;
	}

	public TreeMap<String, String> getHttpHeaderParams() {
		if (m_headerParams == null)
			m_headerParams = new TreeMap<String, String>();
		return this.m_headerParams;
	}

	/**
	 * Unlike getHttpHeaderParams, this returns null rather than creating the map when no header
	 * was set.
	 */
	public TreeMap<String, String> getHttpHeaderParamsWeak() {
		return this.m_headerParams;
	}

	public TreeMap<String, String> getHttpGetParams() {
		if (m_getParams == null)
			m_getParams = new TreeMap<String, String>();
		return this.m_getParams;
	}

	public TreeMap<String, String> getHttpPostParams() {
		if (m_postParams == null)
			m_postParams = new TreeMap<String, String>();
		return this.m_postParams;
	}

	public synchronized static DefaultHttpClient getHttpClient() {
		return Application.getInstance().getHttpClient();
	}

	protected HttpRequestBase getHttpRequest() throws IOException {
		try {

			URI uri;
			HttpRequestBase res;
			GetParams nvps = new GetParams();
			// With PARAMS_INVARIABLE, the GET map and the application parameters are skipped as
			// well.
			if (m_usesParamsGet == PARAMS_INVARIABLE)
				uri = new URI(m_url);
			else {
				URI u = new URI(m_url);
				String finalUrl = null;
				try {
					// On success the URL's query pairs come first, so the rebuilt URI keeps them
					// ahead of the map entries.
					nvps.addAll(URLEncodedUtils.parse(u, HTTP.UTF_8));
				} catch (IllegalArgumentException e) {
					// параметры не разбираются (например, содержат не-ASCII символы) - кодируем всю строку запроса
					int pos = m_url.indexOf("?");
					if (pos > 0) {
						// Everything after the first '?' is encoded as one value, including '='
						// and '&', so "a=b" becomes "a%3Db"; with no '?' past index 0, finalUrl
						// stays null and the URL's query is dropped in the rebuild below.
						finalUrl = m_url.substring(0, pos + 1) + URLEncoder.encode(m_url.substring(pos + 1), HTTP.UTF_8);
					}
				}

				if (!Util.isEmpty(m_getParams))
					for (Map.Entry<String, String> e : m_getParams.entrySet())
						nvps.add(new BasicNameValuePair(e.getKey(), e.getValue()));

				if (m_usesParamsGet != PARAMS_NONE)
					try {
						// Failures here are printed and the request goes on, possibly without the
						// application parameters.
						Application.getInstance().addParams(m_usesParamsGet, nvps);
					} catch (Exception e) {
						e.printStackTrace();
					}

				// Without a fallback string, the URI is rebuilt from the parsed parts with its
				// query replaced by the merged pairs; otherwise the pairs are appended after '&'.
				if (TextUtils.isEmpty(finalUrl))
					uri = URIUtils.createURI(u.getScheme(), u.getHost(), u.getPort(), u.getPath(),
							URLEncodedUtils.format(nvps, HTTP.UTF_8), u.getFragment());
				else if (nvps.isEmpty())
					uri = new URI(finalUrl);
				else
					uri = new URI(finalUrl + "&" + URLEncodedUtils.format(nvps, HTTP.UTF_8));
			}

			// POST is chosen when the form map holds entries or a POST parameter mode is set;
			// otherwise the forced type decides.
			if (Util.isEmpty(m_postParams) && m_usesParamsPost == PARAMS_NONE) {
				switch (m_forcedType) {
					case 0:
						res = new HttpPut(uri);
						break;
					case 1:
						res = new HttpDelete(uri);

						break;
					case 2:
						res = new HttpHead(uri);
						break;
					case 3:
						res = new HttpOptions(uri);
						break;
					case 4:
						res = new HttpTrace(uri);
						break;
					default:
						res = new HttpGet(uri);
				}
			}
			else {
				GetParams nvps2 = new GetParams();

				try {
					// Unlike the GET side, this runs even with PARAMS_NONE when only the form map
					// is set.
					Application.getInstance().addParams(m_usesParamsPost, nvps2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (m_postParams != null)
					for (Map.Entry<String, String> e : m_postParams.entrySet())
						nvps2.add(new BasicNameValuePair(e.getKey(), e.getValue()));

				// The form body is ordered as application parameters, then the form map, then the
				// query pairs, which therefore appear both in the URI and in the body.
				if (nvps != null)
					nvps2.addAll(nvps);

				res = new HttpPost(uri);

				if (LogTv.isLogEnabled()) {
					// only parameter names are logged, values may hold credentials
					StringBuilder b = new StringBuilder("?");
					for (NameValuePair nvp : nvps2)
						b.append(nvp.getName()).append("&");
					LogTv.d(this, "pp: " + b);
				}
				UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(nvps2, HTTP.UTF_8);
				( (HttpPost) res ).setEntity(reqEntity);
			}

			// Runs before the header map is copied, so any Cookie entry it adds is sent.
			if (m_usesParamsGet == PARAMS_GENERIC || m_forcedType != -1)
				updateCookie(((HttpRequestBase) res).getURI());

			assert res != null;
			// setHeader replaces any header of the same name already on the request.
			if (!Util.isEmpty(m_headerParams))
				for (Map.Entry<String, String> e : m_headerParams.entrySet()) {
					res.setHeader(e.getKey(), e.getValue());
				}

			return res;
		} catch (URISyntaxException e) {
			// URI errors reach callers as an IOException with the original exception as its cause.
			IOException ex = new IOException("getHttpRequest failed because of URISyntaxException:");
			ex.initCause(e);
			throw ex;
		}

	}

	/**
	 * Chooses between the cookie stored for this host and the global auth cookie, then adds the
	 * choice as a Cookie header unless the client's cookie store already holds it for this host.
	 */
	protected void updateCookie(URI uri) {
		String cookie;

		String tAuthCookie = PreferenceUtil.getCookieString(uri.getHost(), AUTH_COOKIES);
		String aCookie = PreferenceUtil.getString(AUTH_COOKIE);

		// Example: host "sid=1" and global "sid=2" share a name, so "sid=2" wins; "sid=1" and
		// "uid=2" give "sid=1;uid=2".
		if (TextUtils.isEmpty(tAuthCookie) && !TextUtils.isEmpty(aCookie))
			cookie = aCookie;
		else if (tAuthCookie.equals(aCookie))
			cookie = tAuthCookie;
		else {
			if (!tAuthCookie.equals(aCookie)) {
				// если имена кук совпадают, берём куку авторизации, иначе передаём обе
				String[] f1 = tAuthCookie.split("=");
				String[] f2 = aCookie.split("=");
				if (f1[0].equals(f2[0]))
					cookie = aCookie;
				else
					cookie = tAuthCookie + ';' + aCookie;
			}
			else
				cookie = "";
		}

		if (!TextUtils.isEmpty(cookie)) {
			boolean s = false;
			CookieStore instance = getHttpClient().getCookieStore();

			List<Cookie> cookies = instance.getCookies();
			for (Cookie c : cookies) {
				String _tmp = c.getName() + "=" + c.getValue();
				String cdomain = c.getDomain();
				String udomain = uri.getHost();
				// A stored cookie matches when its name=value equals the chosen string and its
				// domain equals the host, or either is null; a joined "a;b" string never matches
				// one cookie, so it always goes to the header.
				if (cookie.equals(_tmp) && (cdomain == null || udomain == null || cdomain.equals(udomain)))
					s = true;
			}

			if (!s) {
				LogTv.d(TAG, "updateCookie: cookie for uri host " + uri.getHost());
				if (cookie.equals(getHttpHeaderParams().get("Cookie")))
					getHttpHeaderParams().remove("Cookie");
				getHttpHeaderParams().put("Cookie", cookie);
			}
		}
	}

	/**
	 * One spec instance is shared by every parseCookies call.
	 */
	static final CookieSpec COOKIE_SPEC = new BrowserCompatSpec();

	/**
	 * Разбирает cookie из заголовка в список
	 */
	public static List<Cookie> parseCookies(URI url, Header cookie) {
		List<Cookie> cookies = new ArrayList<Cookie>();

		// A URI without a port is treated as port 80, and secure is set only for the https scheme.
		int port = url.getPort() < 0 ? 80 : url.getPort();
		boolean secure = "https".equals(url.getScheme());
		CookieOrigin cookieOrigin = new CookieOrigin(url.getHost(), port, url.getPath(), secure);
		try {
			// A malformed header is logged and an empty list is returned.
			cookies = COOKIE_SPEC.parse(cookie, cookieOrigin);
		} catch (MalformedCookieException ex) {
			// Cookie is invalid
			LogTv.d(ex);
		}
		return cookies;
	}

}
