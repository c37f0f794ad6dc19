/*
 * Wraps an EventData for the details page, reading every value from the event on each call, with
 * no stored copies. Description, kind, year and countries come from the event's program. Cast and
 * genres are turned into lists of names.
 */
package com.talnemex.v3.items;

import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.data.GenreData;
import com.talnemex.data.epgapi.CastMemberData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.data.epgapi.ProgramData;

import java.util.ArrayList;
import java.util.List;

/**
 * A programme event with the details of its program.
 */
public class EventDetailsItem extends ContentItemBase<EventData> {

    public EventDetailsItem(@NonNull EventData event) {
        super(event);
    }

    /**
     * Every program-based getter goes through this method, so they all read the event's current
     * program.
     */
    private ProgramData getProgram() {
        return getData().getProgram();
    }

    public String getName() {
        return getData().getName();
    }

    public IImage getPreview() {
        // Returns the event's image stored under "preview".
        return getData().getImages().getImage("preview");
    }

    public String getProgramKind() {
        return getProgram().getKind();
    }

    /**
     * The event's own description, or the program's when the event has none.
     */
    public String getDescription() {
        final String description = getData().getDescription();
        // An empty event description falls back to the program's description.
        return description.isEmpty() ? getProgram().getDescription() : description;
    }

    public int getProductionYear() {
        return getProgram().getProductionYear();
    }

    public List<String> getProductionCountries() {
        return getProgram().getProductionCountries();
    }

    public List<String> getCastMembers() {
        // Returns a new list on each call, in cast order. A null cast list gives an empty list.
        final List<String> names = new ArrayList<>();
        final List<CastMemberData> members = getData().getCastMembers();
        if (members != null) {
            for (CastMemberData member : members) {
                names.add(member.getPerson().getFullName());
            }
        }
        return names;
    }

    public List<String> getGenres() {
        final List<String> names = new ArrayList<>();
        // Genre names keep the event's genre order.
        for (GenreData genre : getData().getGenres()) {
            names.add(genre.getName());
        }
        return names;
    }

    public String getCertificationTag() {
        return getData().getCertificationRating().getTag();
    }
}
