// Part of the backend stand-in (stubserver.BackendServer): the actions of the legacy XML screens.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.BackendServer.list;
import static stubserver.BackendServer.str;

/**
 * The actions of the legacy XML screens, answered as XML pages: the channel order (kept for the
 * account page), sign-in (a session cookie; a user at the device limit gets the device list
 * instead of the account until one is removed), restoring or saving store purchases, which
 * never verify here, and the market search. The server calls it under its own lock.
 */
final class LegacyActions {
    private static final int DEVICE_LIMIT = 2;
    private static final String DONE = "<response><result/></response>";
    private static final Pattern SESSION = Pattern.compile("legacy_session=([^;\\s]+)");
    private static final Pattern CHANNEL = Pattern.compile("(?s)\\s*<channel id=\"([^\"]+)\".*?</channel>");

    private final Accounts accounts;
    /** Phone to its devices, device id to name. */
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    /** Session (an access token of the accounts) to the device id it signed in from. */
    private final Map<String, String> sessionDevice = new HashMap<>();
    private List<String> order = new ArrayList<>();

    LegacyActions(Accounts accounts, Iterable<JsonObject> users) {
        this.accounts = accounts;
        for (JsonObject user : users) {
            final Map<String, String> own = new LinkedHashMap<>();
            for (JsonObject device : list(user.get("devices"))) {
                own.put(str(device, "id"), str(device, "name"));
            }
            devices.put(str(user, "username"), own);
        }
    }

    /** A sign-in demand goes out with 401, the status the engine reads it under. */
    static int status(String page) {
        return page.contains("<authentication") ? 401 : 200;
    }

    String answer(HttpExchange exchange, String path) throws IOException {
        final Map<String, String> params = params(exchange);
        if (path.equals("legacy/order_channels")) {
            order = new ArrayList<>(Arrays.asList(params.getOrDefault("ids", "").split(",")));
            return DONE;
        }
        if (path.equals("legacy/login")) {
            return login(exchange, params);
        }
        if (path.startsWith("devices/") && "DELETE".equals(exchange.getRequestMethod())) {
            final Accounts.User user = user(exchange);
            final String name = user == null ? null : devices.get(user.username).remove(path.substring(8));
            return name == null ? DONE : "<response><result>" + name + " is signed out</result></response>";
        }
        if (path.equals("legacy/restore") && params.getOrDefault("in_app_purchases", "").isEmpty()) {
            return "<response><result>No purchases to restore</result></response>";
        }
        if (path.equals("legacy/restore") || path.equals("legacy/purchase")) {
            // The store stand-in never confirms a purchase, so nothing is restored or saved.
            return "<response><result>The purchase could not be verified</result></response>";
        }
        throw new ApiError(404, "not_found", "No legacy action " + path);
    }

    /** The account page: channels in the saved order, or the device list for a session over the limit. */
    String account(HttpExchange exchange, String page) {
        final Accounts.User user = user(exchange);
        if (user != null) {
            final Map<String, String> own = devices.get(user.username);
            final String device = sessionDevice.get(session(exchange));
            if (!own.containsKey(device) && own.size() >= DEVICE_LIMIT) {
                final StringBuilder list = new StringBuilder("<response><devices message=\"Signed in on too many devices\">");
                own.forEach((id, name) -> list.append("<device id=\"").append(id).append("\">").append(name).append("</device>"));
                return list.append("</devices></response>").toString();
            }
            own.putIfAbsent(device, "Device " + device);
        }
        final int start = page.indexOf("<user_channels>") + "<user_channels>".length();
        final int end = page.indexOf("</user_channels>");
        final List<String> channels = new ArrayList<>();
        final Matcher channel = CHANNEL.matcher(page.substring(start, end));
        while (channel.find()) {
            if (order.isEmpty() || order.contains(channel.group(1))) {
                channels.add(channel.group());
            }
        }
        channels.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        return page.substring(0, start) + String.join("", channels) + "\n    " + page.substring(end);
    }

    /** The market's channels whose name or description (their only text) holds the query q, any case. */
    static String search(HttpExchange exchange, String market) throws IOException {
        final String query = params(exchange).getOrDefault("q", "").trim().toLowerCase();
        final StringBuilder page = new StringBuilder("<response><search><items>");
        final Matcher channel = CHANNEL.matcher(market);
        while (channel.find()) {
            if (channel.group().replaceAll("<[^>]*>", " ").toLowerCase().contains(query)) {
                page.append(channel.group());
            }
        }
        return page.append("</items></search></response>").toString();
    }

    private int rank(String channel) {
        final Matcher id = CHANNEL.matcher(channel);
        final int index = id.find() ? order.indexOf(id.group(1)) : -1;
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    /** Without credentials a sign-in demand; with them the result, and a session cookie when right. */
    private String login(HttpExchange exchange, Map<String, String> params) {
        if (!params.containsKey("login")) {
            return "<response><authentication reason=\"Sign in with your phone number\">"
                    + "<tattelecom>/legacy/login</tattelecom></authentication></response>";
        }
        final JsonObject credentials = new JsonObject();
        credentials.addProperty("username", params.get("login"));
        credentials.addProperty("password", params.getOrDefault("pw", ""));
        try {
            final String session = str(accounts.token(credentials), "access_token");
            sessionDevice.put(session, params.getOrDefault("did", ""));
            exchange.getResponseHeaders().add("Set-Cookie", "legacy_session=" + session + "; Path=/");
            return "<response><result status=\"ok\">Welcome</result></response>";
        } catch (ApiError e) {
            return "<response><result status=\"error\">" + e.getMessage() + "</result></response>";
        }
    }

    private static String session(HttpExchange exchange) {
        final String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        final Matcher session = SESSION.matcher(cookie == null ? "" : cookie);
        return session.find() ? session.group(1) : null;
    }

    /** The signed-in user of the session cookie; null without a live one. */
    private Accounts.User user(HttpExchange exchange) {
        final String session = session(exchange);
        try {
            return session == null || !sessionDevice.containsKey(session) ? null : accounts.userFor("Bearer " + session);
        } catch (ApiError expired) {
            return null;
        }
    }

    /** Query and form parameters together; of a repeated name, the first. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        final String query = exchange.getRequestURI().getRawQuery();
        final String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
        }
        final Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            final String[] param = pair.split("=", 2);
            if (!param[0].isEmpty()) {
                params.putIfAbsent(URLDecoder.decode(param[0], "UTF-8"), param.length < 2 ? "" : URLDecoder.decode(param[1], "UTF-8"));
            }
        }
        return params;
    }
}
