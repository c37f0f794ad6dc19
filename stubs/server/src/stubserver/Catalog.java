// Part of the backend stand-in (stubserver.BackendServer): the read-only catalogue loaded from the data folder.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.BackendServer.list;
import static stubserver.BackendServer.read;
import static stubserver.BackendServer.str;
import static stubserver.BackendServer.strings;

/**
 * The read-only content of the stand-in server, loaded from the data folder: pages, banners,
 * collections, channels (with a programme schedule), movies, series, trailers, filter values and
 * products. Keys starting with "_" are the server's own and never leave it; at load the short forms
 * (_images, _genres, _language, _countries, _genre) are expanded into the objects the app reads.
 */
final class Catalog {

    static final long MINUTE = 60_000L;
    static final long DAY = 1440 * MINUTE;

    private static final Map<String, int[]> IMAGE_SIZES = new HashMap<>();

    static {
        IMAGE_SIZES.put("logo", new int[]{400, 400});
        IMAGE_SIZES.put("poster", new int[]{400, 600});
        IMAGE_SIZES.put("banner", new int[]{1280, 720});
        IMAGE_SIZES.put("banner_small", new int[]{640, 360});
        IMAGE_SIZES.put("banner_wide", new int[]{1920, 640});
        IMAGE_SIZES.put("preview", new int[]{640, 360});
    }

    final String host;
    final JsonObject config;
    final List<JsonObject> pages, banners, collections, channels, movies, series, trailers, genres, languages, countries, products;
    /** Channels, movies, series and episodes by id. */
    private final Map<String, JsonObject> content = new HashMap<>();
    /** Episode id to series id. */
    private final Map<String, String> seriesOfEpisode = new HashMap<>();
    /** Plans by id, each holding its product. */
    final Map<String, JsonObject> plans = new HashMap<>();

    Catalog(File dir, String host) throws IOException {
        this.host = host;
        config = read(dir, "config.json", host).getAsJsonObject();
        pages = list(read(dir, "pages.json", host));
        banners = list(read(dir, "banners.json", host));
        collections = list(read(dir, "collections.json", host));
        channels = list(read(dir, "channels.json", host));
        movies = list(read(dir, "movies.json", host));
        series = list(read(dir, "series.json", host));
        trailers = list(read(dir, "trailers.json", host));
        genres = list(read(dir, "genres.json", host));
        languages = list(read(dir, "languages.json", host));
        countries = list(read(dir, "countries.json", host));
        products = list(read(dir, "products.json", host));
        for (List<JsonObject> kind : Arrays.asList(banners, channels, movies, series, trailers)) {
            for (JsonObject item : kind) {
                item.add("images", images(str(item, "id"), strings(item, "_images")));
            }
        }
        for (JsonObject channel : channels) {
            content.put(str(channel, "id"), channel);
            channel.add("genre", find(genres, "id", str(channel, "_genre")).deepCopy());
            channel.add("live_preview", image(str(channel, "id"), "preview"));
        }
        for (JsonObject vod : concat(movies, series)) {
            content.put(str(vod, "id"), vod);
            vod.add("genres", pick(genres, "id", strings(vod, "_genres")));
            vod.add("language", find(languages, "iso2", str(vod, "_language")).deepCopy());
            vod.add("countries", pick(countries, "iso2", strings(vod, "_countries")));
        }
        for (JsonObject show : series) {
            for (JsonObject season : list(show.get("seasons"))) {
                for (JsonObject episode : list(season.get("episodes"))) {
                    episode.add("images", images(str(episode, "id"), Collections.singletonList("banner_small")));
                    content.put(str(episode, "id"), episode);
                    seriesOfEpisode.put(str(episode, "id"), str(show, "id"));
                }
            }
        }
        for (JsonObject product : products) {
            final JsonObject summary = new JsonObject();
            for (String key : new String[]{"id", "name", "description", "type"}) {
                summary.add(key, product.get(key));
            }
            for (JsonObject plan : list(product.get("plans"))) {
                for (JsonObject phase : list(plan.get("phases"))) {
                    final JsonObject billing = phase.getAsJsonObject("billing");
                    if (!billing.has("prices")) {
                        // Every payment method of the product costs the phase's price.
                        final JsonArray prices = new JsonArray();
                        for (String method : strings(product, "_payment_methods")) {
                            final JsonObject price = new JsonObject();
                            price.addProperty("payment_method_type", method);
                            price.add("money", billing.get("price"));
                            prices.add(price);
                        }
                        billing.add("prices", prices);
                    }
                }
                plan.add("eligible_phase", plan.getAsJsonArray("phases").get(0));
                plan.add("product", summary);
                plan.add("_product", product);
                plans.put(str(plan, "id"), plan);
            }
        }
    }

    // ---- content ----

    JsonObject content(String id) {
        final JsonObject item = content.get(id);
        if (item == null) {
            throw new ApiError(404, "not_found", "No content " + id);
        }
        return item;
    }

    /**
     * Any content the app can hold as IContent: channel, movie, series, episode or programme.
     */
    JsonObject content(String type, String id) {
        return "program_event".equals(type) ? event(id) : content(id);
    }

    String seriesOf(String episodeId) {
        return seriesOfEpisode.get(episodeId);
    }

    /** The episode with its season and series (without their lists), as the app reads a watched episode. */
    JsonObject expandedEpisode(String episodeId) {
        final JsonObject show = content(seriesOf(episodeId)).deepCopy();
        for (JsonObject season : list(show.remove("seasons"))) {
            for (JsonObject episode : list(season.remove("episodes"))) {
                if (episodeId.equals(str(episode, "id"))) {
                    episode.add("season", season);
                    episode.add("series", show);
                    return episode;
                }
            }
        }
        throw new ApiError(404, "not_found", "No episode " + episodeId);
    }

    String mainPageId() {
        for (JsonObject page : pages) {
            if ("main_page".equals(str(page, "object"))) {
                return str(page, "id");
            }
        }
        return null;
    }

    List<JsonObject> collectionItems(String collectionId) {
        final List<JsonObject> items = new ArrayList<>();
        for (String id : strings(find(collections, "id", collectionId), "_items")) {
            items.add(content(id));
        }
        return items;
    }

    List<JsonObject> trailersOf(String resourceId) {
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject trailer : trailers) {
            if (resourceId.equals(str(trailer, "_resource_id"))) {
                result.add(trailer);
            }
        }
        return result;
    }

    /**
     * Keeps the items whose genres, languages and countries meet each filter given (comma-separated
     * genre ids, language ISO codes, country ISO codes).
     */
    List<JsonObject> filter(List<JsonObject> items, Set<String> genreIds, Set<String> languageCodes, Set<String> countryCodes) {
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            if (matches(genreIds, codes(item, "genres")) && matches(languageCodes, codes(item, "languages"))
                    && matches(countryCodes, codes(item, "countries"))) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The genres, languages or countries (kind) that content of one type (channels, movies,
     * serials; all when null) has, in dictionary order.
     */
    List<JsonObject> filterValues(String kind, String contentType) {
        final List<JsonObject> items = "channels".equals(contentType) ? channels : "movies".equals(contentType) ? movies
                : "serials".equals(contentType) || "series".equals(contentType) ? series : concat(channels, concat(movies, series));
        final Set<String> used = new LinkedHashSet<>();
        for (JsonObject item : items) {
            used.addAll(codes(item, kind));
        }
        final List<JsonObject> dictionary = "genres".equals(kind) ? genres : "languages".equals(kind) ? languages : countries;
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject value : dictionary) {
            if (used.contains(str(value, "genres".equals(kind) ? "id" : "iso2"))) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Items whose name or original name holds the text, case ignored.
     */
    static List<JsonObject> search(List<JsonObject> items, String text) {
        final String needle = text == null ? "" : text.toLowerCase(Locale.ROOT).trim();
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            final String name = (str(item, "name") + " " + str(item, "original_name")).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && name.contains(needle)) {
                result.add(item);
            }
        }
        return result;
    }

    List<JsonObject> popularChannels() {
        final List<JsonObject> result = new ArrayList<>(channels);
        result.sort((a, b) -> b.get("_popularity").getAsInt() - a.get("_popularity").getAsInt());
        return result;
    }

    // ---- programme guide ----

    /**
     * The channel's programmes overlapping from..to. Each UTC day from 8 days ago to 7 days ahead
     * runs through the channel's schedule, each day starting one programme further on.
     */
    List<JsonObject> events(JsonObject channel, long from, long to) {
        final List<JsonObject> schedule = list(channel.get("_schedule"));
        final List<JsonObject> result = new ArrayList<>();
        final long today = Math.floorDiv(System.currentTimeMillis(), DAY);
        final long last = Math.min(Math.floorDiv(to - 1, DAY), today + 7);
        for (long day = Math.max(Math.floorDiv(from, DAY), today - 8); day <= last; day++) {
            long start = day * DAY;
            for (int i = (int) Math.floorMod(day, (long) schedule.size()); start < (day + 1) * DAY; i++) {
                final JsonObject programme = schedule.get(i % schedule.size());
                final long end = Math.min((day + 1) * DAY, start + programme.get("minutes").getAsLong() * MINUTE);
                if (end > from && start < to) {
                    result.add(event(channel, programme, start, end));
                }
                start = end;
            }
        }
        return result;
    }

    JsonObject currentEvent(JsonObject channel) {
        final long now = System.currentTimeMillis();
        return events(channel, now, now + 1).get(0);
    }

    /**
     * A programme by its id, "channel id@start minute".
     */
    JsonObject event(String id) {
        final int at = id.lastIndexOf('@');
        final JsonObject channel = content(at < 0 ? id : id.substring(0, at));
        try {
            final long start = Long.parseLong(id.substring(at + 1)) * MINUTE;
            for (JsonObject event : events(channel, start, start + 1)) {
                if (id.equals(str(event, "id"))) {
                    return event;
                }
            }
        } catch (NumberFormatException e) {
            // not a programme id
        }
        throw new ApiError(404, "not_found", "No programme " + id);
    }

    /**
     * The channel of a programme id; null for other ids.
     */
    static String channelOfEvent(String id) {
        final int at = id.lastIndexOf('@');
        return at < 0 ? null : id.substring(0, at);
    }

    /**
     * Daily hours (UTC) in which the channel's programmes may not be watched as catch-up, for the
     * last 8 days.
     */
    JsonArray blackouts(JsonObject channel) {
        final JsonArray result = new JsonArray();
        final long today = Math.floorDiv(System.currentTimeMillis(), DAY);
        for (long day = today - 8; day <= today; day++) {
            for (String hour : strings(channel, "_blackout_hours")) {
                final long start = day * DAY + Long.parseLong(hour) * 60 * MINUTE;
                final JsonObject blackout = new JsonObject();
                blackout.addProperty("start_at", BackendServer.iso(start));
                blackout.addProperty("end_at", BackendServer.iso(start + 60 * MINUTE));
                blackout.addProperty("catchup_available", false);
                blackout.addProperty("live_available", true);
                result.add(blackout);
            }
        }
        return result;
    }

    private JsonObject event(JsonObject channel, JsonObject programme, long start, long end) {
        final String key = str(programme, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        final JsonObject event = new JsonObject();
        event.addProperty("id", str(channel, "id") + "@" + start / MINUTE);
        event.addProperty("object", "program_event");
        event.addProperty("name", str(programme, "name"));
        event.addProperty("description", str(programme, "description"));
        event.addProperty("start_at", BackendServer.iso(start));
        event.addProperty("end_at", BackendServer.iso(end));
        final JsonObject eventChannel = new JsonObject();
        eventChannel.addProperty("id", str(channel, "id"));
        eventChannel.addProperty("name", str(channel, "name"));
        event.add("channel", eventChannel);
        final JsonArray genres = new JsonArray();
        genres.add(channel.get("genre"));
        event.add("genres", genres);
        event.add("images", images("programme-" + key, Collections.singletonList("banner")));
        final JsonObject program = new JsonObject();
        program.addProperty("id", "programme-" + key);
        program.addProperty("object", "program");
        program.addProperty("name", str(programme, "name"));
        program.addProperty("kind", "program");
        program.addProperty("description", str(programme, "description"));
        program.add("genres", genres);
        event.add("program", program);
        return event;
    }

    // ---- products ----

    /**
     * The products that give access to a content; an episode is in its series' products, a
     * programme in its channel's.
     */
    List<JsonObject> productsFor(String resourceId) {
        final Set<String> ids = new LinkedHashSet<>(Arrays.asList(resourceId, seriesOf(resourceId), channelOfEvent(resourceId)));
        final List<JsonObject> result = new ArrayList<>();
        for (JsonObject product : products) {
            for (Map.Entry<String, JsonElement> kind : product.getAsJsonObject("_content").entrySet()) {
                if (!Collections.disjoint(ids, strings(product.getAsJsonObject("_content"), kind.getKey()))) {
                    result.add(product);
                    break;
                }
            }
        }
        return result;
    }

    List<JsonObject> productContent(String productId, String kind) {
        final List<JsonObject> items = new ArrayList<>();
        for (String id : strings(find(products, "id", productId).getAsJsonObject("_content"), kind)) {
            items.add(content(id));
        }
        return items;
    }

    // ---- helpers ----

    static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        throw new ApiError(404, "not_found", "No " + key + " " + value);
    }

    /**
     * The item with this id or slug (links name content by slug).
     */
    static JsonObject findByIdOrSlug(List<JsonObject> items, String idOrSlug) {
        for (JsonObject item : items) {
            if (str(item, "slug").equals(idOrSlug)) {
                return item;
            }
        }
        return find(items, "id", idOrSlug);
    }

    /**
     * The codes an item is filtered by: genre ids, language or country ISO codes.
     */
    private static List<String> codes(JsonObject item, String kind) {
        final List<String> codes = new ArrayList<>();
        if ("genres".equals(kind)) {
            codes.addAll(strings(item, "_genres"));
            codes.addAll(strings(item, "_genre"));
        } else if ("languages".equals(kind)) {
            codes.addAll(strings(item, "_language"));
        } else {
            codes.addAll(strings(item, "_countries"));
            codes.addAll(strings(item, "_country"));
        }
        return codes;
    }

    private static boolean matches(Set<String> wanted, List<String> codes) {
        return wanted == null || wanted.isEmpty() || !Collections.disjoint(wanted, codes);
    }

    private static JsonArray pick(List<JsonObject> dictionary, String key, List<String> values) {
        final JsonArray result = new JsonArray();
        for (String value : values) {
            result.add(find(dictionary, key, value).deepCopy());
        }
        return result;
    }

    private static List<JsonObject> concat(List<JsonObject> first, List<JsonObject> second) {
        final List<JsonObject> result = new ArrayList<>(first);
        result.addAll(second);
        return result;
    }

    private JsonArray images(String id, List<String> types) {
        final JsonArray images = new JsonArray();
        for (String type : types) {
            images.add(image(id, type));
        }
        return images;
    }

    /**
     * An image the server itself serves under /images/.
     */
    private JsonObject image(String id, String type) {
        final int[] size = IMAGE_SIZES.get(type);
        final String url = host + "/images/" + id + "-" + type + ".png";
        final JsonObject image = new JsonObject();
        image.addProperty("type", type);
        image.addProperty("original_url", url);
        image.addProperty("url_template", url + "?width={width}&height={height}");
        image.addProperty("original_width", size[0]);
        image.addProperty("original_height", size[1]);
        return image;
    }
}
