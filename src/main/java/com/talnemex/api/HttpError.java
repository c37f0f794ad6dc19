package com.talnemex.api;

import com.talnemex.data.meta.ErrorReason;

import java.util.Collections;
import java.util.List;

/**
 * A failed server call: the HTTP status and the error codes of the answer's "errors" list.
 * Status NO_CONNECTION (-1) means no answer came at all.
 */
public class HttpError extends RuntimeException {

    public static final int NO_CONNECTION = -1;

    private final int mStatus;
    private final List<ErrorReason> mErrors;

    public HttpError(int status, List<ErrorReason> errors, String message, Throwable cause) {
        super(status + " " + message, cause);
        mStatus = status;
        mErrors = errors == null ? Collections.<ErrorReason>emptyList() : errors;
    }

    public int getStatus() {
        return mStatus;
    }

    public List<ErrorReason> getErrors() {
        return mErrors;
    }

    public boolean hasStatus(int status) {
        return mStatus == status;
    }

    public boolean hasError(String code) {
        for (ErrorReason error : mErrors) {
            if (code.equals(error.getCode())) {
                return true;
            }
        }
        return false;
    }
}
