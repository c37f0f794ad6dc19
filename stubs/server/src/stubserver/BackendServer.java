/*
 * Stand-in for the app's backend, which cannot be had here: the REST server behind
 * com.talnemex.api (catalogue, programme guide, search, sign-in, favourites, watch progress,
 * profiles, products, subscriptions, server config) and the host of the legacy XML documents.
 * It answers from the JSON files of stubs/server/data and keeps per-user state while it runs.
 * Not part of the app build. Use: BackendServer.start(port) (0 = any free port), getBaseUrl(),
 * stop(); or run "java stubserver.BackendServer [port] [dataDir]".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The HTTP side: routes under the base address (REST, JSON), /xml/ (legacy documents from
 * data/xml), /legacy/ and /devices/ (the legacy screens' actions, see LegacyActions), /images/ (a
 * solid placeholder picture for every image URL, its colour following the image's name), /media/
 * (a placeholder video for every stream URL; a stream's URL names the DRM it was asked with) and
 * /web/ (simple web pages).
 * Lists are paged with offset (index of the first item) and limit; every list answer carries
 * meta.pagination {limit, offset, count, total}. Times are ISO-8601 UTC, e.g. 2026-12-17T07:15:00Z.
 * Routes under user/, plans/ and payments/ need "Authorization: Bearer <access token>" (401 without).
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** An MP4 file type box only: enough for the player stand-in of the tests. */
    private static final byte[] MP4 = Base64.getDecoder().decode("AAAAFGZ0eXBpc29tAAACAGlzb20=");

    private final HttpServer server;
    private final Path dataDir;
    private final String host;
    /** Ad tracking events received under /track/, in order. */
    private final List<String> tracked = new ArrayList<>();
    private final Catalog catalog;
    private final Accounts accounts;
    private final LegacyActions legacy;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(int port, File dataDir) throws IOException {
        // The server listens on the loopback address only, so it can be reached just from the same
        // machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.dataDir = dataDir.toPath().toAbsolutePath().normalize();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        catalog = new Catalog(dataDir, host);
        accounts = new Accounts(catalog, read(dataDir, "users.json", host));
        legacy = new LegacyActions(accounts, list(read(dataDir, "users.json", host)));
        routes();
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Serves the data of stubs/server/data (or of the folder in the system property backend.data).
     */
    public static BackendServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("backend.data", "stubs/server/data")));
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    /**
     * The REST base address, e.g. http://127.0.0.1:8180/; the legacy documents are under xml/.
     */
    public String getBaseUrl() {
        return host + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The code in the last SMS "sent" to the phone (confirmation or password reset); null if none.
     */
    public synchronized String lastSmsCode(String phone) {
        return accounts.lastSms(phone);
    }

    public static void main(String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8180;
        final BackendServer server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Backend stand-in serving " + server.getBaseUrl());
    }

    // ---- routes ----

    private void routes() {
        on("GET", "config", r -> one(catalog.config));
        on("GET", "pages", r -> page(catalog.pages, r));
        on("GET", "banners", r -> page(byPage(catalog.banners, "targets", r), r));
        on("GET", "collections", r -> page(byPage(catalog.collections, "_page_id", r), r));
        on("GET", "collections/([^/]+)/items", r -> page(catalog.collectionItems(r.p(1)), r));
        on("GET", "channels", r -> page(channels(r), r));
        on("GET", "channels/popular", r -> page(catalog.popularChannels(), r));
        on("GET", "channels/([^/]+)", r -> one(Catalog.findByIdOrSlug(catalog.channels, r.p(1))));
        on("GET", "channels/([^/]+)/catchup_blackouts", r -> list(catalog.blackouts(Catalog.find(catalog.channels, "id", r.p(1))), r));
        on("GET", "movies", r -> page(filter(catalog.movies, r), r));
        on("GET", "movies/([^/]+)", r -> one(Catalog.findByIdOrSlug(catalog.movies, r.p(1))));
        on("GET", "series", r -> page(filter(catalog.series, r), r));
        on("GET", "series/([^/]+)", r -> one(Catalog.findByIdOrSlug(catalog.series, r.p(1))));
        on("GET", "trailers", r -> page(catalog.trailersOf(r.q("resource_id")), r));
        on("GET", "genres|languages|countries", r -> page(catalog.filterValues(r.path, r.q("content")), r));

        on("GET", "epg/events", r -> page(events(r, time(r.q("start"), 0), time(r.q("end"), Catalog.DAY)), r));
        on("GET", "epg/events/([^/]+)", r -> one(catalog.event(r.p(1))));
        on("GET", "epg/current", r -> page(events(r, System.currentTimeMillis(), System.currentTimeMillis() + 1), r));

        on("GET", "search/channels", r -> page(Catalog.search(catalog.channels, r.q("query")), r));
        on("GET", "search/movies", r -> page(Catalog.search(catalog.movies, r.q("query")), r));
        on("GET", "search/series", r -> page(Catalog.search(catalog.series, r.q("query")), r));
        on("GET", "search/events", r -> page(Catalog.search(currentEvents(catalog.channels), r.q("query")), r));
        on("GET", "search/suggestions", r -> page(suggestions(r.q("query")), r));
        on("GET", "search/top", r -> page(topMatch(r.q("query")), r));

        on("GET", "access", this::access);
        on("GET", "stream", this::stream);
        on("GET", "video_file", r -> {
            final JsonElement file = resource(r).get("video_file");
            return one(file == null ? new JsonObject() : file);
        });
        on("GET", "products", r -> page(r.q("id") != null ? byId(catalog.products, r.q("id"))
                : r.q("resource_id") != null ? catalog.productsFor(r.q("resource_id")) : catalog.products, r));
        on("GET", "products/([^/]+)/(channels|movies|series)", r -> page(catalog.productContent(r.p(1), r.p(2)), r));

        on("POST", "auth/token", r -> accounts.token(r.body));
        on("POST", "auth/register", r -> ok(() -> accounts.register(r.body)));
        on("POST", "auth/confirm", r -> ok(() -> accounts.confirm(r.body)));
        on("POST", "auth/confirm/resend", r -> ok(() -> accounts.resendConfirmation(r.body)));
        on("POST", "auth/password_reset/code", r -> ok(() -> accounts.sendResetCode(r.body)));
        on("POST", "auth/password_reset/validate", r -> {
            final JsonObject validity = new JsonObject();
            validity.addProperty("valid", accounts.validateResetCode(r.body));
            return one(validity);
        });
        on("POST", "auth/password_reset", r -> ok(() -> accounts.resetPassword(r.body)));

        on("GET", "user/favorites/channels", r -> page(filter(accounts.favoriteChannels(r.user), r), r));
        on("GET", "user/favorites/channels/ids", r -> {
            final JsonArray ids = new JsonArray();
            r.user.favorites.keySet().forEach(ids::add);
            return list(ids, r);
        });
        on("GET", "user/favorites", r -> page(accounts.favorites(r.user, r.q("resource_id")), r));
        on("POST", "user/favorites", r -> ok(() -> accounts.addFavorite(r.user, r.body)));
        on("DELETE", "user/favorites/channels/([^/]+)", r -> ok(() -> accounts.removeFavorite(r.user, r.p(1))));
        on("GET", "user/continue_watching", r -> page(accounts.continueWatching(r.user), r));
        on("GET", "user/recommendations/movies", r -> page(accounts.recommendedMovies(r.user), r));
        on("GET", "user/recommendations/channels", r -> page(accounts.recommendedChannels(r.user), r));
        on("GET", "user/watch_progress", r -> page(accounts.progress(r.user, "true".equals(r.q("started")) ? null : r.set("resource_ids")), r));
        on("POST", "user/watch_progress", r -> ok(() -> accounts.setProgress(r.user, str(r.body, "resource_type"),
                str(r.body, "resource_id"), r.body.get("percents_watched").getAsInt(), System.currentTimeMillis())));
        on("GET", "user/security", r -> one(accounts.security(r.user)));
        on("POST", "user/pin/check", r -> ok(() -> accounts.checkPin(r.user, str(r.body, "pin"))));
        on("GET", "user/profiles", r -> list(accounts.profiles(r.user), r));
        on("POST", "user/profiles", r -> one(accounts.addProfile(r.user, r.body)));
        on("PUT", "user/profiles/([^/]+)", r -> one(accounts.updateProfile(r.user, r.p(1), r.body)));
        on("GET", "user/profile", r -> one(accounts.currentProfile(r.user)));
        on("POST", "user/profile", r -> one(accounts.selectProfile(r.user, r.body)));
        on("GET", "user/subscriptions", r -> page(accounts.subscriptions(r.user), r));
        on("POST", "user/subscriptions", r -> one(accounts.subscribe(r.user, r.body)));
        on("POST", "user/subscriptions/([^/]+)/cancel", r -> ok(() -> accounts.cancel(r.user, r.p(1))));
        on("GET", "plans/([^/]+)/payment_methods", r -> page(accounts.paymentMethods(r.user, r.p(1)), r));
        on("GET", "payments/([^/]+)", r -> one(accounts.payment(r.user, r.p(1))));
        on("POST", "payments/in_app", r -> {
            // Stands in for the app store's purchase check: no purchase is ever confirmed.
            throw new ApiError(422, "invalid_purchase", "The purchase could not be verified");
        });
    }

    private List<JsonObject> channels(Request r) {
        final Set<String> ids = r.set("ids");
        final Set<String> excluded = r.set("exclude_ids");
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject channel : filter(catalog.channels, r)) {
            if ((ids == null || ids.contains(str(channel, "id"))) && (excluded == null || !excluded.contains(str(channel, "id")))) {
                result.add(channel);
            }
        }
        return result;
    }

    private List<JsonObject> filter(List<JsonObject> items, Request r) {
        return catalog.filter(items, r.set("genres"), r.set("languages"), r.set("countries"));
    }

    /**
     * Items meant for one page (page_id, or the main page when none is given).
     */
    private List<JsonObject> byPage(List<JsonObject> items, String key, Request r) {
        final String pageId = r.q("page_id") != null ? r.q("page_id") : catalog.mainPageId();
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            if (strings(item, key).contains(pageId)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Programmes of the channels in channel_ids (all when absent) overlapping from..to, channel by
     * channel in catalogue order.
     */
    private List<JsonObject> events(Request r, long from, long to) {
        final Set<String> ids = r.set("channel_ids");
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject channel : catalog.channels) {
            if (ids == null || ids.contains(str(channel, "id"))) {
                result.addAll(catalog.events(channel, from, to));
            }
        }
        return result;
    }

    private List<JsonObject> currentEvents(List<JsonObject> channels) {
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject channel : channels) {
            result.add(catalog.currentEvent(channel));
        }
        return result;
    }

    private List<JsonObject> suggestions(String query) {
        final Set<String> names = new LinkedHashSet<>();
        for (List<JsonObject> kind : Arrays.asList(catalog.channels, catalog.movies, catalog.series)) {
            for (JsonObject item : Catalog.search(kind, query)) {
                names.add(str(item, "name"));
            }
        }
        final List<JsonObject> result = new ArrayList<>();
        for (String name : names) {
            final JsonObject suggestion = new JsonObject();
            suggestion.addProperty("value", name);
            result.add(suggestion);
        }
        return result.subList(0, Math.min(10, result.size()));
    }

    /**
     * The content whose name starts with the query, else the first that contains it.
     */
    private List<JsonObject> topMatch(String query) {
        final List<JsonObject> found = new ArrayList<>();
        for (List<JsonObject> kind : Arrays.asList(catalog.channels, catalog.movies, catalog.series)) {
            found.addAll(Catalog.search(kind, query));
        }
        for (JsonObject item : found) {
            if (str(item, "name").toLowerCase(Locale.ROOT).startsWith(query.toLowerCase(Locale.ROOT).trim())) {
                return Collections.singletonList(item);
            }
        }
        return found.isEmpty() ? found : found.subList(0, 1);
    }

    /**
     * Content outside every product is free; otherwise a paid, active subscription to one of its
     * products is needed.
     */
    private JsonObject access(Request r) {
        final String type = r.q("resource_type");
        final String id = r.q("resource_id");
        resource(r);
        final List<JsonObject> products = catalog.productsFor(id);
        final boolean allowed = products.isEmpty() || accounts.hasAccess(r.user, products);
        final JsonObject access = new JsonObject();
        access.addProperty("allowed", allowed);
        access.addProperty("reason", allowed ? null : "not_purchased");
        final JsonObject resource = new JsonObject();
        resource.addProperty("id", id);
        resource.addProperty("object", type);
        access.add("resource", resource);
        return one(access);
    }

    /**
     * The content or trailer named by resource_type and resource_id.
     */
    private JsonObject resource(Request r) {
        return "trailer".equals(r.q("resource_type")) ? Catalog.find(catalog.trailers, "id", r.q("resource_id"))
                : catalog.content(r.q("resource_type"), r.q("resource_id"));
    }

    /**
     * The address of the content's video on this server; refused (403) where access would be.
     */
    private JsonObject stream(Request r) {
        final String type = r.q("resource_type");
        final String id = r.q("resource_id");
        if ("trailer".equals(type)) {
            Catalog.find(catalog.trailers, "id", id);
        } else {
            catalog.content(type, id);
        }
        final List<JsonObject> products = catalog.productsFor(id);
        if (!products.isEmpty() && !accounts.hasAccess(r.user, products)) {
            throw new ApiError(403, "not_purchased", "This content needs a subscription");
        }
        final JsonObject stream = new JsonObject();
        // The media/ route ignores the type, id and drm in this address and always answers with
        // the same MP4 bytes.
        stream.addProperty("url", host + "/media/" + type + "/" + id + ".mp4?drm=" + r.q("drm"));
        return one(stream);
    }

    private static List<JsonObject> byId(List<JsonObject> items, String id) {
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            if (id.equals(str(item, "id"))) {
                result.add(item);
            }
        }
        return result;
    }

    // ---- answers ----

    private static JsonObject meta(int status) {
        final JsonObject meta = new JsonObject();
        meta.addProperty("status", status);
        return meta;
    }

    private static JsonObject one(JsonElement data) {
        final JsonObject answer = new JsonObject();
        answer.add("data", pub(data));
        answer.add("meta", meta(200));
        return answer;
    }

    private static JsonObject ok(Runnable action) {
        action.run();
        final JsonObject answer = new JsonObject();
        answer.add("meta", meta(200));
        return answer;
    }

    private static JsonObject list(JsonArray items, Request r) {
        final List<JsonElement> all = new ArrayList<>();
        items.forEach(all::add);
        return page(all, r);
    }

    /**
     * The page offset..offset+limit of the items (all of them without limit).
     */
    private static JsonObject page(List<? extends JsonElement> items, Request r) {
        final int offset = Math.max(0, r.number("offset", 0));
        final int limit = Math.max(0, r.number("limit", items.size()));
        final JsonArray data = new JsonArray();
        for (JsonElement item : items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()))) {
            data.add(pub(item));
        }
        final JsonObject pagination = new JsonObject();
        pagination.addProperty("limit", limit);
        pagination.addProperty("offset", offset);
        pagination.addProperty("count", data.size());
        pagination.addProperty("total", items.size());
        final JsonObject meta = meta(200);
        meta.add("pagination", pagination);
        final JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("meta", meta);
        return answer;
    }

    /**
     * A copy without the server's own keys (those starting with "_").
     */
    static JsonElement pub(JsonElement element) {
        if (element.isJsonObject()) {
            final JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    copy.add(entry.getKey(), pub(entry.getValue()));
                }
            }
            return copy;
        }
        if (element.isJsonArray()) {
            final JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(pub(item));
            }
            return copy;
        }
        return element;
    }

    // ---- HTTP ----

    private interface Handler extends Function<Request, JsonObject> {
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /**
     * Ad tracking calls are only recorded in memory and answered with a plain "ok". Tests read
     * back this copy of them.
     */
    public List<String> trackedEvents() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] answer;
        try {
            if (path.startsWith("legacy/") || path.startsWith("devices/") || path.equals("xml/account.xml")) {
                final String page;
                synchronized (this) {
                    page = path.startsWith("xml/") ? legacy.account(exchange, new String(document("account.xml", null),
                            StandardCharsets.UTF_8)) : legacy.answer(exchange, path);
                }
                status = LegacyActions.status(page);
                answer = page.getBytes(StandardCharsets.UTF_8);
                type = "text/xml; charset=utf-8";
            } else if (path.equals("xml/search.xml")) {
                answer = LegacyActions.search(exchange, new String(document("market.xml", null),
                        StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                type = "text/xml; charset=utf-8";
            } else if (path.startsWith("xml/")) {
                answer = document(path.substring(4), exchange.getRequestURI().getRawQuery());
                type = "text/xml; charset=utf-8";
            } else if (path.startsWith("track/")) {
                synchronized (tracked) {
                    tracked.add(path.substring(6));
                }
                answer = "ok".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.startsWith("images/")) {
                answer = placeholder(path.substring(7));
                type = "image/png";
            } else if (path.startsWith("media/")) {
                answer = MP4;
                type = "video/mp4";
            } else if (path.startsWith("web/")) {
                // Every web/ path gets this same page with the path as its heading, including the
                // cash-payment instructions and payment forms named by Accounts.
                answer = ("<html><body><h1>" + path.substring(4) + "</h1><p>This page is served by the local stand-in server;"
                        + " no payment can be made here.</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                answer = GSON.toJson(dispatch(exchange, path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            answer = GSON.toJson(error(e.status, e.code, e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            answer = GSON.toJson(error(500, "server_error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized JsonObject dispatch(HttpExchange exchange, String path) throws IOException {
        // The token routes ignore the bearer token: a refresh is sent with the expired one.
        final Request request = new Request(exchange, path,
                path.startsWith("auth/") ? null : accounts.userFor(exchange.getRequestHeaders().getFirst("Authorization")));
        if (request.user == null && path.matches("(user|plans|payments)/.*")) {
            throw new ApiError(401, "unauthorized", "Sign in first");
        }
        for (Route route : routes) {
            final Matcher match = route.path.matcher(path);
            if (route.method.equals(request.method) && match.matches()) {
                request.match = match;
                return route.handler.apply(request);
            }
        }
        throw new ApiError(404, "not_found", "No route " + request.method + " " + path);
    }

    private static JsonObject error(int status, String code, String message) {
        final JsonObject reason = new JsonObject();
        reason.addProperty("code", code);
        reason.addProperty("message", message);
        final JsonArray errors = new JsonArray();
        errors.add(reason);
        final JsonObject answer = new JsonObject();
        answer.add("meta", meta(status));
        answer.add("errors", errors);
        return answer;
    }

    /**
     * A legacy document: ${host} is this server, ${now+M} / ${now-M} a time M minutes from now (RFC 3339, UTC),
     * ${name} the request's query parameter name.
     */
    private byte[] document(String name, String query) throws IOException {
        final Path file = dataDir.resolve("xml").resolve(name).normalize();
        if (!file.startsWith(dataDir.resolve("xml")) || !Files.isRegularFile(file)) {
            throw new ApiError(404, "not_found", "No document " + name);
        }
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("${host}", host);
        final Instant now = Instant.now().truncatedTo(ChronoUnit.MINUTES);
        final Matcher times = Pattern.compile("\\$\\{now([+-]\\d+)}").matcher(text);
        final StringBuffer out = new StringBuffer();
        while (times.find()) {
            times.appendReplacement(out, now.plus(Long.parseLong(times.group(1)), ChronoUnit.MINUTES).toString());
        }
        text = times.appendTail(out).toString();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            final String[] param = pair.split("=", 2);
            if (param.length == 2) {
                text = text.replace("${" + param[0] + "}", URLDecoder.decode(param[1], "UTF-8"));
            }
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        final Accounts.User user;
        Matcher match;

        Request(HttpExchange exchange, String path, Accounts.User user) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.user = user;
            final String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    final int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                final String text = new String(readAll(in), StandardCharsets.UTF_8);
                body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            }
        }

        String p(int group) {
            return match.group(group);
        }

        String q(String name) {
            return query.get(name);
        }

        int number(String name, int fallback) {
            final String value = query.get(name);
            try {
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "invalid_parameter", name + " must be a number");
            }
        }

        /**
         * A comma-separated parameter; null when absent, empty when given empty.
         */
        Set<String> set(String name) {
            final String value = query.get(name);
            return value == null ? null : value.isEmpty() ? Collections.emptySet() : new LinkedHashSet<>(Arrays.asList(value.split(",")));
        }
    }

    /** A solid 64x64 PNG whose colour follows the image's name, so that images can be told apart. */
    private static byte[] placeholder(String name) throws IOException {
        final BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        final int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.8f));
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- shared helpers ----

    /**
     * A data file, with ${host} replaced by this server's address.
     */
    static JsonElement read(File dir, String name, String host) throws IOException {
        final String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("${host}", host));
    }

    static List<JsonObject> list(JsonElement array) {
        final List<JsonObject> result = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement item : array.getAsJsonArray()) {
                result.add(item.getAsJsonObject());
            }
        }
        return result;
    }

    /**
     * A string member; "" when absent or null.
     */
    static String str(JsonObject object, String key) {
        final JsonElement value = object.get(key);
        return value == null || value instanceof JsonNull ? "" : value.getAsString();
    }

    /**
     * A member that is a string or an array of strings, as a list (empty when absent).
     */
    static List<String> strings(JsonObject object, String key) {
        final JsonElement value = object.get(key);
        final List<String> result = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                result.add(item.getAsString());
            }
        } else if (value != null && !value.isJsonNull()) {
            result.add(value.getAsString());
        }
        return result;
    }

    static String iso(long millis) {
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /**
     * A time parameter: ISO-8601 with Z, ±hh:mm or ±hhmm (or none: UTC), or epoch milliseconds;
     * when absent, the start of today (UTC) plus fallback.
     */
    private static long time(String text, long fallback) {
        if (text == null) {
            return Math.floorDiv(System.currentTimeMillis(), Catalog.DAY) * Catalog.DAY + fallback;
        }
        if (text.matches("-?\\d+")) {
            return Long.parseLong(text);
        }
        // A "+" left unescaped in a query arrives as a space.
        final String iso = text.trim().replaceFirst(" (\\d\\d:?\\d\\d)$", "+$1").replace(' ', 'T')
                .replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
        try {
            return OffsetDateTime.parse(iso).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(iso).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (DateTimeParseException again) {
                throw new ApiError(400, "invalid_parameter", "Not a time: " + text);
            }
        }
    }
}
