// Part of the backend stand-in (stubserver.BackendServer): the user accounts and their per-user state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static stubserver.BackendServer.iso;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.str;
import static stubserver.BackendServer.strings;

/**
 * Users and everything the server keeps per user while it runs: tokens, SMS codes, favourite
 * channels, watch progress, profiles, subscriptions and payments. A purchase made here is never
 * paid: its payment stays pending and the subscription grants no access.
 */
final class Accounts {

    private static final long TOKEN_LIFETIME_MS = 3600_000L;
    /** One SMS code per phone and purpose at most this often. */
    private static final long CODE_INTERVAL_MS = 30_000L;
    private static final int MAX_CODE_TRIES = 5;

    static final class User {
        final String username;
        String password;
        String pin;
        boolean parentalControl;
        boolean confirmed;
        final JsonArray profiles;
        final JsonArray cards;
        /** Channel id to the time it was added. */
        final Map<String, Long> favorites = new LinkedHashMap<>();
        /** Resource id to its WatchProgressData, plus "_updated" (millis). */
        final Map<String, JsonObject> progress = new LinkedHashMap<>();
        final List<JsonObject> subscriptions = new ArrayList<>();
        /** Id of the profile in use; null means the first. */
        String currentProfile;

        User(String username, String password, boolean confirmed, JsonArray profiles, JsonArray cards) {
            this.username = username;
            this.password = password;
            this.confirmed = confirmed;
            this.profiles = profiles;
            this.cards = cards;
        }
    }

    private final Catalog catalog;
    private final int minPasswordLength;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> accessTokens = new HashMap<>();
    private final Map<String, Long> accessExpiry = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    /** "confirm:" or "reset:" plus the phone, to the code last sent. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeSentAt = new HashMap<>();
    private final Map<String, Integer> codeTries = new HashMap<>();
    /** Phone to the text of the last SMS sent to it. */
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, JsonObject> payments = new HashMap<>();
    private final Random random = new Random();
    private int lastId;

    Accounts(Catalog catalog, JsonElement usersData) {
        this.catalog = catalog;
        minPasswordLength = catalog.config.get("_password_min_length").getAsInt();
        final long now = System.currentTimeMillis();
        for (JsonObject data : list(usersData)) {
            final User user = new User(str(data, "username"), str(data, "password"), data.get("confirmed").getAsBoolean(),
                    data.has("profiles") ? data.getAsJsonArray("profiles") : new JsonArray(),
                    data.has("cards") ? data.getAsJsonArray("cards") : new JsonArray());
            user.pin = str(data, "pin");
            user.parentalControl = data.has("parental_control") && data.get("parental_control").getAsBoolean();
            users.put(user.username, user);
            for (String channelId : strings(data, "favorites")) {
                user.favorites.put(channelId, now);
            }
            for (JsonObject progress : list(data.get("progress"))) {
                setProgress(user, str(progress, "resource_type"), str(progress, "resource_id"),
                        progress.get("percents_watched").getAsInt(), now - progress.get("minutes_ago").getAsLong() * Catalog.MINUTE);
            }
            for (JsonObject subscription : list(data.get("subscriptions"))) {
                addSubscription(user, str(subscription, "plan_id"), str(subscription, "payment_method_type"),
                        str(subscription, "status"), subscription.get("access_granted").getAsBoolean(),
                        now + subscription.get("days_left").getAsLong() * Catalog.DAY);
            }
        }
    }

    // ---- sign-in ----

    /**
     * The user of a request's Authorization header; null without one. An unknown or expired token
     * is refused with 401, so the app renews it.
     */
    User userFor(String authorization) {
        if (authorization == null) {
            return null;
        }
        final String token = authorization.replaceFirst("(?i)^Bearer\\s+", "");
        final Long expiry = accessExpiry.get(token);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw new ApiError(401, "invalid_token", "The access token is unknown or has expired");
        }
        return accessTokens.get(token);
    }

    /**
     * POST auth/token: grant_type "password" (username, password) or "refresh_token".
     */
    JsonObject token(JsonObject body) {
        final User user;
        if ("refresh_token".equals(str(body, "grant_type"))) {
            user = refreshTokens.get(str(body, "refresh_token"));
            if (user == null) {
                throw new ApiError(400, "invalid_grant", "Unknown refresh token");
            }
            refreshTokens.remove(str(body, "refresh_token"));
        } else {
            user = users.get(str(body, "username"));
            if (user == null || !user.password.equals(str(body, "password"))) {
                throw new ApiError(400, "invalid_grant", "Wrong phone number or password");
            }
            if (!user.confirmed) {
                throw new ApiError(400, "user_not_confirmed", "The phone number is not confirmed yet");
            }
        }
        final String access = UUID.randomUUID().toString();
        final String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        accessExpiry.put(access, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        refreshTokens.put(refresh, user);
        final JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("refresh_token", refresh);
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", TOKEN_LIFETIME_MS / 1000);
        return token;
    }

    /**
     * POST auth/register: a new, unconfirmed user; the confirmation code goes out by SMS.
     */
    void register(JsonObject body) {
        final String phone = str(body, "username");
        if (phone.isEmpty()) {
            throw new ApiError(400, "invalid_username", "A phone number is needed");
        }
        if (users.containsKey(phone)) {
            throw new ApiError(400, "username_taken", "This phone number is registered already");
        }
        checkPassword(str(body, "password"));
        final JsonArray profiles = new JsonArray();
        final JsonObject profile = new JsonObject();
        profile.addProperty("id", "pr-" + (++lastId));
        profile.addProperty("name", str(body, "name").isEmpty() ? phone : str(body, "name"));
        profile.addProperty("adult", true);
        profiles.add(profile);
        users.put(phone, new User(phone, str(body, "password"), false, profiles, new JsonArray()));
        sendCode("confirm", phone);
    }

    void resendConfirmation(JsonObject body) {
        sendCode("confirm", existing(str(body, "username")).username);
    }

    void confirm(JsonObject body) {
        final User user = existing(str(body, "username"));
        if (!checkCode("confirm", user.username, str(body, "code"))) {
            throw new ApiError(400, "invalid_confirmation_code", "Wrong confirmation code");
        }
        user.confirmed = true;
    }

    void sendResetCode(JsonObject body) {
        sendCode("reset", existing(str(body, "username")).username);
    }

    boolean validateResetCode(JsonObject body) {
        return checkCode("reset", existing(str(body, "username")).username, str(body, "code"));
    }

    void resetPassword(JsonObject body) {
        final User user = existing(str(body, "username"));
        if (!checkCode("reset", user.username, str(body, "code"))) {
            throw new ApiError(400, "invalid_reset_password_code", "Wrong or expired code");
        }
        checkPassword(str(body, "password"));
        user.password = str(body, "password");
        codes.remove("reset:" + user.username);
    }

    String lastSms(String phone) {
        return outbox.get(phone);
    }

    private User existing(String phone) {
        final User user = users.get(phone);
        if (user == null) {
            throw new ApiError(400, "invalid_username", "No user with this phone number");
        }
        return user;
    }

    private void checkPassword(String password) {
        if (password.length() < minPasswordLength) {
            throw new ApiError(400, "invalid_password", "The password needs at least " + minPasswordLength + " characters");
        }
    }

    private void sendCode(String purpose, String phone) {
        final String key = purpose + ":" + phone;
        final Long sent = codeSentAt.get(key);
        if (sent != null && System.currentTimeMillis() - sent < CODE_INTERVAL_MS) {
            throw new ApiError(429, "too_many_requests", "Wait before asking for another code");
        }
        final String code = String.format("%04d", random.nextInt(10000));
        codes.put(key, code);
        codeSentAt.put(key, System.currentTimeMillis());
        codeTries.put(key, 0);
        outbox.put(phone, code);
    }

    private boolean checkCode(String purpose, String phone, String code) {
        final String key = purpose + ":" + phone;
        final int tries = codeTries.getOrDefault(key, 0) + 1;
        codeTries.put(key, tries);
        if (tries > MAX_CODE_TRIES) {
            throw new ApiError(429, "too_many_requests", "Too many wrong codes; ask for a new one");
        }
        return code.equals(codes.get(key));
    }

    // ---- favourites ----

    List<JsonObject> favoriteChannels(User user) {
        final List<JsonObject> result = new ArrayList<>();
        for (String id : user.favorites.keySet()) {
            result.add(catalog.content(id));
        }
        return result;
    }

    /**
     * FavoriteData records, of one channel or of all.
     */
    List<JsonObject> favorites(User user, String channelId) {
        final List<JsonObject> result = new ArrayList<>();
        for (Map.Entry<String, Long> favorite : user.favorites.entrySet()) {
            if (channelId == null || channelId.equals(favorite.getKey())) {
                final JsonObject record = new JsonObject();
                record.add("resource", catalog.content(favorite.getKey()));
                record.addProperty("created_at", iso(favorite.getValue()));
                result.add(record);
            }
        }
        return result;
    }

    void addFavorite(User user, JsonObject body) {
        if (!"channel".equals(str(body, "resource_type"))) {
            throw new ApiError(400, "invalid_resource_type", "Only channels can be favourites");
        }
        catalog.content(str(body, "resource_id"));
        user.favorites.put(str(body, "resource_id"), System.currentTimeMillis());
    }

    void removeFavorite(User user, String channelId) {
        if (user.favorites.remove(channelId) == null) {
            throw new ApiError(404, "not_found", "The channel is not a favourite");
        }
    }

    /**
     * GET user/security: whether parental control is on and whether the user has a PIN.
     */
    JsonObject security(User user) {
        final JsonObject settings = new JsonObject();
        settings.addProperty("parental_control_enabled", user.parentalControl);
        settings.addProperty("pin_enabled", user.pin != null && !user.pin.isEmpty());
        return settings;
    }

    /**
     * POST user/pin/check: pin; 400 invalid_pin unless it is the user's PIN (a user without one has none right).
     */
    void checkPin(User user, String pin) {
        if (pin.isEmpty() || !pin.equals(user.pin)) {
            throw new ApiError(400, "invalid_pin", "Wrong PIN");
        }
    }

    // ---- watch progress ----

    /**
     * POST user/watch_progress: resource_type, resource_id, percents_watched.
     */
    void setProgress(User user, String type, String id, int percents, long when) {
        catalog.content(type, id);
        final JsonObject progress = new JsonObject();
        progress.addProperty("id", "wp-" + id);
        progress.addProperty("percents_watched", percents);
        final JsonObject resource = new JsonObject();
        resource.addProperty("id", id);
        resource.addProperty("object", type);
        progress.add("resource", resource);
        progress.addProperty("started", percents > 0);
        progress.addProperty("completed", percents >= 95);
        progress.addProperty("updated_at", iso(when));
        progress.addProperty("_updated", when);
        user.progress.remove(id);
        user.progress.put(id, progress);
    }

    /**
     * The records of the given resources (those that have one), or of every started one.
     */
    List<JsonObject> progress(User user, Set<String> ids) {
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject progress : user.progress.values()) {
            if (ids == null ? progress.get("started").getAsBoolean() : ids.contains(str(progress.getAsJsonObject("resource"), "id"))) {
                result.add(progress);
            }
        }
        return result;
    }

    /**
     * Started, unfinished content, most recent first, as WatchedContent {mWatchProgress, mContent};
     * an episode comes with its season and series.
     */
    List<JsonObject> continueWatching(User user) {
        final List<JsonObject> started = new ArrayList<>();
        for (JsonObject progress : user.progress.values()) {
            if (progress.get("started").getAsBoolean() && !progress.get("completed").getAsBoolean()) {
                started.add(progress);
            }
        }
        started.sort((a, b) -> Long.compare(b.get("_updated").getAsLong(), a.get("_updated").getAsLong()));
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject progress : started) {
            final JsonObject resource = progress.getAsJsonObject("resource");
            final String series = catalog.seriesOf(str(resource, "id"));
            final JsonObject watched = new JsonObject();
            watched.add("mWatchProgress", progress);
            watched.add("mContent", series != null ? catalog.expandedEpisode(str(resource, "id")) : catalog.content(str(resource, "object"), str(resource, "id")));
            result.add(watched);
        }
        return result;
    }

    /**
     * Movies not watched to the end, those sharing a genre with what the user has watched first.
     */
    List<JsonObject> recommendedMovies(User user) {
        final Set<String> genres = new HashSet<>();
        final List<JsonObject> fresh = new ArrayList<>();
        final List<JsonObject> others = new ArrayList<>();
        for (JsonObject movie : catalog.movies) {
            final JsonObject progress = user.progress.get(str(movie, "id"));
            if (progress != null) {
                genres.addAll(strings(movie, "_genres"));
            }
            if (progress == null || !progress.get("completed").getAsBoolean()) {
                fresh.add(movie);
            }
        }
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject movie : fresh) {
            (Collections.disjoint(genres, strings(movie, "_genres")) ? others : result).add(movie);
        }
        result.addAll(others);
        return result;
    }

    /**
     * Popular channels that are not favourites yet.
     */
    List<JsonObject> recommendedChannels(User user) {
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject channel : catalog.popularChannels()) {
            if (!user.favorites.containsKey(str(channel, "id"))) {
                result.add(channel);
            }
        }
        return result;
    }

    // ---- profiles ----

    JsonArray profiles(User user) {
        return user.profiles;
    }

    JsonObject addProfile(User user, JsonObject body) {
        final JsonObject profile = new JsonObject();
        profile.addProperty("id", "pr-" + (++lastId));
        profile.addProperty("name", str(body, "name"));
        profile.addProperty("adult", body.has("adult") && body.get("adult").getAsBoolean());
        profile.addProperty("avatar", str(body, "avatar"));
        user.profiles.add(profile);
        return profile;
    }

    /** GET user/profile: the profile in use (the first until another is chosen). */
    JsonObject currentProfile(User user) {
        for (JsonObject profile : list(user.profiles)) {
            if (user.currentProfile == null || user.currentProfile.equals(str(profile, "id"))) {
                return profile;
            }
        }
        return null;
    }

    /** POST user/profile {id}: chooses the profile in use. */
    JsonObject selectProfile(User user, JsonObject body) {
        updateProfile(user, str(body, "id"), new JsonObject());
        user.currentProfile = str(body, "id");
        return currentProfile(user);
    }

    /**
     * PUT user/profiles/{id}: the fields given (name, adult, avatar) replace the old ones.
     */
    JsonObject updateProfile(User user, String id, JsonObject body) {
        for (JsonObject profile : list(user.profiles)) {
            if (id.equals(str(profile, "id"))) {
                for (String key : new String[]{"name", "adult", "avatar"}) {
                    if (body.has(key)) {
                        profile.add(key, body.get(key));
                    }
                }
                return profile;
            }
        }
        throw new ApiError(404, "not_found", "No profile " + id);
    }

    // ---- subscriptions and payments ----

    /**
     * SubscriptionData of every subscription, the plan with its product.
     */
    List<JsonObject> subscriptions(User user) {
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : user.subscriptions) {
            final JsonObject plan = catalog.plans.get(str(record, "_plan_id"));
            final boolean active = "active".equals(str(record, "status"));
            final JsonObject subscription = new JsonObject();
            subscription.addProperty("id", str(record, "id"));
            subscription.addProperty("expires_at", iso(record.get("_expires").getAsLong()));
            subscription.addProperty("status", str(record, "status"));
            subscription.add("plan", plan);
            subscription.add("phase", plan.getAsJsonArray("phases").get(plan.getAsJsonArray("phases").size() - 1));
            final JsonObject autorenew = new JsonObject();
            autorenew.addProperty("autorenewable", active);
            autorenew.addProperty("next_renew_date", active ? iso(record.get("_expires").getAsLong()) : null);
            subscription.add("autorenew", autorenew);
            subscription.addProperty("cancellable", active);
            subscription.addProperty("access_granted", record.get("access_granted").getAsBoolean());
            subscription.addProperty("payment_method_type", str(record, "payment_method_type"));
            result.add(subscription);
        }
        return result;
    }

    /**
     * Whether the user may watch content of these products: some subscription to one of them is
     * active, paid and not expired.
     */
    boolean hasAccess(User user, List<JsonObject> products) {
        if (user == null) {
            return false;
        }
        final Set<String> productIds = new HashSet<>();
        for (JsonObject product : products) {
            productIds.add(str(product, "id"));
        }
        for (JsonObject record : user.subscriptions) {
            final JsonObject product = catalog.plans.get(str(record, "_plan_id")).getAsJsonObject("_product");
            if (productIds.contains(str(product, "id")) && "active".equals(str(record, "status"))
                    && record.get("access_granted").getAsBoolean() && record.get("_expires").getAsLong() > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    List<JsonObject> paymentMethods(User user, String planId) {
        final List<JsonObject> result = new ArrayList<>();
        for (String type : strings(plan(planId).getAsJsonObject("_product"), "_payment_methods")) {
            if ("existing_card".equals(type)) {
                for (JsonElement card : user.cards) {
                    result.add(paymentMethod(type, null, card));
                }
            } else {
                result.add(paymentMethod(type, "cash".equals(type) ? catalog.host + "/web/cash_payment.html" : null, null));
            }
        }
        return result;
    }

    /**
     * POST user/subscriptions: the subscription starts unpaid (no access) and its payment stays
     * pending; nothing here ever completes a payment.
     */
    JsonObject subscribe(User user, JsonObject body) {
        final JsonObject plan = plan(str(body, "plan_id"));
        final String method = str(body, "payment_method_type");
        if (!strings(plan.getAsJsonObject("_product"), "_payment_methods").contains(method)) {
            throw new ApiError(400, "invalid_payment_method", "The plan cannot be paid this way");
        }
        if ("existing_card".equals(method) && !hasCard(user, str(body, "card_id"))) {
            throw new ApiError(400, "invalid_card", "No such saved card");
        }
        final JsonArray phases = plan.getAsJsonArray("phases");
        final JsonObject regular = phases.get(phases.size() - 1).getAsJsonObject();
        addSubscription(user, str(plan, "id"), method, "active", false, System.currentTimeMillis() + 30 * Catalog.DAY);
        final JsonObject payment = new JsonObject();
        payment.addProperty("id", "pay-" + (++lastId));
        payment.add("amount", regular.getAsJsonObject("billing").get("price"));
        payment.addProperty("status", "pending");
        // The form_url points at this server's web/ route, which gives the same fixed page for
        // every path. The pending payment can't be completed there.
        payment.addProperty("form_url", catalog.host + "/web/pay/pay-" + lastId);
        payment.addProperty("order_number", String.valueOf(100000 + lastId));
        payment.addProperty("_user", user.username);
        payments.put(str(payment, "id"), payment);
        return payment;
    }

    JsonObject payment(User user, String id) {
        final JsonObject payment = payments.get(id);
        if (payment == null || !user.username.equals(str(payment, "_user"))) {
            throw new ApiError(404, "not_found", "No payment " + id);
        }
        return payment;
    }

    void cancel(User user, String subscriptionId) {
        for (JsonObject record : user.subscriptions) {
            if (subscriptionId.equals(str(record, "id"))) {
                record.addProperty("status", "cancelled");
                return;
            }
        }
        throw new ApiError(404, "not_found", "No subscription " + subscriptionId);
    }

    private JsonObject plan(String planId) {
        final JsonObject plan = catalog.plans.get(planId);
        if (plan == null) {
            throw new ApiError(404, "not_found", "No plan " + planId);
        }
        return plan;
    }

    private void addSubscription(User user, String planId, String method, String status, boolean paid, long expires) {
        plan(planId);
        final JsonObject record = new JsonObject();
        record.addProperty("id", "sub-" + (++lastId));
        record.addProperty("_plan_id", planId);
        record.addProperty("status", status);
        record.addProperty("access_granted", paid);
        record.addProperty("payment_method_type", method);
        record.addProperty("_expires", expires);
        user.subscriptions.add(record);
    }

    private static boolean hasCard(User user, String cardId) {
        for (JsonElement card : user.cards) {
            if (str(card.getAsJsonObject(), "id").equals(cardId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject paymentMethod(String type, String instructionsUrl, JsonElement card) {
        final JsonObject method = new JsonObject();
        method.addProperty("type", type);
        method.addProperty("instructions_url", instructionsUrl);
        method.add("card", card);
        return method;
    }
}
