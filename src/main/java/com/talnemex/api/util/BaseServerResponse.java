package com.talnemex.api.util;

import com.talnemex.data.meta.ErrorReason;
import com.talnemex.data.meta.Meta;

import java.util.Collections;
import java.util.List;

/**
 * Envelope of every server answer: {"meta": {...}} plus, in error answers, {"errors": [{code, message}]}.
 * Answers to changes (favourites, confirmation) carry nothing else.
 */
public class BaseServerResponse {

    Meta meta;
    List<ErrorReason> errors;

    public BaseServerResponse() {
    }

    public BaseServerResponse(Meta meta) {
        this.meta = meta;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<ErrorReason> getErrors() {
        return errors == null ? Collections.<ErrorReason>emptyList() : errors;
    }
}
