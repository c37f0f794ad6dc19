/*
 * Turns each api call into an HTTP request and its parsed answer. get, post, put and delete gather
 * pairs through body. call wraps execute in an Observable that runs on the io scheduler when
 * subscribed. execute builds the URL from the lazily loaded base address, sends it on one shared
 * OkHttpClient, and parses the text into the type from listOf or oneOf. The client's interceptor
 * adds the bearer header and passes the server's Date to Ntp.
 */
package com.talnemex.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talnemex.api.util.ApiQuery;
import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.api.util.ContentDeserializer;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.api.util.OneItemResponse;
import com.talnemex.app.TvApplication;
import com.talnemex.content.IContent;
import com.talnemex.lib.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The REST transport of the api classes: OkHttp 3 and Gson over the server's JSON envelope, with
 * the signed-in user's bearer token and TokenAuthenticator for 401 answers. Requests run on the io
 * scheduler. The base address is R.string.api_base_url; setBaseUrl changes it at run time.
 */
public final class ApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(IContent.class, new ContentDeserializer())
            // Bundle is a framework class Gson cannot fill by reflection; the server sends a flat object of strings.
            .registerTypeAdapter(Bundle.class, (JsonDeserializer<Bundle>) (json, type, context) -> {
                // Each value is stored as a string: a JSON null becomes a null entry, and a number
                // such as 5 becomes "5".
                final Bundle bundle = new Bundle();
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
                }
                return bundle;
            })
            .create();

    private static String sBaseUrl;
    private static OkHttpClient sHttpClient;

    private ApiClient() {
    }

    public static synchronized String getBaseUrl() {
        // The resource is read only while no address is set, so an earlier setBaseUrl call takes
        // precedence over it.
        if (sBaseUrl == null) {
            setBaseUrl(TvApplication.getInstance().getString(R.string.api_base_url));
        }
        return sBaseUrl;
    }

    /**
     * Points every later request at another server, e.g. "http://127.0.0.1:8180/api/".
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public static TokenAuthenticator getTokenAuthenticator() {
        return TokenAuthenticator.getInstance();
    }

    public static Gson getGson() {
        return GSON;
    }

    static Type listOf(Class<?> item) {
        // Generics are erased at run time, so the full ListItemsResponse type is rebuilt for Gson
        // to fill each item as the given class.
        return TypeToken.getParameterized(ListItemsResponse.class, item).getType();
    }

    static Type oneOf(Class<?> item) {
        return TypeToken.getParameterized(OneItemResponse.class, item).getType();
    }

    /**
     * Key/value pairs in order; null values are left out, collections are joined with commas.
     */
    static Map<String, Object> body(Object... keysAndValues) {
        final Map<String, Object> map = new LinkedHashMap<>();
        // Arguments are read in pairs, so the count must be even; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    static <T> Observable<T> get(Type type, String path, ApiQuery query, Object... params) {
        final Map<String, String> all = new LinkedHashMap<>();
        if (query != null) {
            all.putAll(query.getParams());
        }
        for (Map.Entry<String, Object> entry : body(params).entrySet()) {
            final Object value = entry.getValue();
            // Filters go in first, so an explicit pair with the same key replaces a filter's value
            // but keeps its place. Collections are joined, e.g. ["a", "b"] gives "a,b"; other
            // values use toString, e.g. true gives "true".
            all.put(entry.getKey(), value instanceof Collection ? TextUtils.join(",", (Collection<?>) value) : value.toString());
        }
        return call("GET", path, all, null, type);
    }

    static <T> Observable<T> post(Type type, String path, Object... body) {
        // Gson writes the map as a JSON object, so collection values here become JSON arrays
        // rather than joined strings.
        return call("POST", path, null, body(body), type);
    }

    static <T> Observable<T> put(Type type, String path, Object... body) {
        return call("PUT", path, null, body(body), type);
    }

    static <T> Observable<T> delete(Type type, String path) {
        return call("DELETE", path, null, null, type);
    }

    private static <T> Observable<T> call(String method, String path, Map<String, String> query, Object body, Type type) {
        // fromCallable defers the request until subscription, so each subscriber sends its own
        // request, and an exception from execute reaches it as onError.
        return Observable.fromCallable(() -> ApiClient.<T>execute(method, path, query, body, type)).subscribeOn(Schedulers.io());
    }

    /**
     * Makes the call on this thread. An answer outside 2xx, or none, throws an HttpError.
     */
    static <T> T execute(String method, String path, Map<String, String> query, Object body, Type type) {
        final HttpUrl.Builder url = HttpUrl.get(getBaseUrl() + path).newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        final Request request = new Request.Builder().url(url.build())
                .method(method, body == null ? null : RequestBody.create(JSON, GSON.toJson(body))).build();
        try (Response response = getHttpClient().newCall(request).execute()) {
            // The text is read before the status check so that an error answer's JSON can be
            // parsed too; try-with-resources closes the response either way.
            final String text = response.body().string();
            if (!response.isSuccessful()) {
                BaseServerResponse error = null;
                try {
                    error = GSON.fromJson(text, BaseServerResponse.class);
                } catch (JsonParseException e) {
                    // not a JSON error answer: the status alone describes it
                }
                // Gson returns null for an empty body, so the error codes are null then as well as
                // for non-JSON text; status and message come from the response.
                throw new HttpError(response.code(), error == null ? null : error.getErrors(), response.message(), null);
            }
            return GSON.fromJson(text, type);
        } catch (IOException e) {
            throw new HttpError(HttpError.NO_CONNECTION, null, e.toString(), e);
        }
    }

    private static synchronized OkHttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient.Builder()
                    .authenticator(getTokenAuthenticator())
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // Checked on every request, so signing in or out takes effect without
                        // rebuilding the client. As an application interceptor it sees each call
                        // once, before OkHttp's authenticator follow-ups.
                        if (getTokenAuthenticator().isUserAuthorized()) {
                            request = request.newBuilder().header("Authorization", getTokenAuthenticator().bearer()).build();
                        }
                        final Response response = chain.proceed(request);
                        // getDate yields null when the header is missing or unparseable, so only a
                        // real server time reaches Ntp.
                        final Date serverTime = response.headers().getDate("Date");
                        if (serverTime != null) {
                            Ntp.onServerTime(serverTime.getTime());
                        }
                        return response;
                    })
                    .build();
        }
        return sHttpClient;
    }
}
