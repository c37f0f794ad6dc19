/*
 * Turns polymorphic Gson JSON into concrete content objects by reading the string member "object"
 * and looking up the class registered for that value. The matching JSON is then handed back to
 * Gson's context with the concrete class. Unrecognized type strings produce a shared empty
 * placeholder instead of failing.
 */
package com.talnemex.api.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnemex.content.IContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.ExpandedEpisodeData;
import com.talnemex.data.MovieData;
import com.talnemex.data.SerialData;
import com.talnemex.data.epgapi.EventData;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ContentDeserializer implements JsonDeserializer<IContent> {

    /**
     * This is the shared placeholder returned for unknown object types. The same instance is
     * returned every time, so callers must not modify it.
     */
    private static final IContent EMPTY;

    /**
     * The map is filled once in the static block and only read afterward. "series" and "serial"
     * both map to SerialData.
     */
    private static final HashMap<String, Class<? extends IContent>> CONTENTS = new HashMap<>();

    static {
        CONTENTS.put("channel", ChannelData.class);
        CONTENTS.put("movie", MovieData.class);
        CONTENTS.put("series", SerialData.class);
        CONTENTS.put("serial", SerialData.class);
        CONTENTS.put("program_event", EventData.class);
        CONTENTS.put("episode", ExpandedEpisodeData.class);

        EMPTY = ChannelData.EMPTY;
    }

    @Override
    public IContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        // The element must be a JSON object with a string "object" member; Gson's getAsJsonObject
        // throws when it is not an object.
        final String objectType = jsonObject.get("object").getAsString();
        final Class<? extends IContent> objectClazz = CONTENTS.get(objectType);
        // The lookup is case-sensitive. For example, "movie" is deserialized as MovieData, while
        // "Movie" or "show" returns EMPTY.
        return objectClazz == null ? EMPTY : context.<IContent>deserialize(json, objectClazz);
    }
}
