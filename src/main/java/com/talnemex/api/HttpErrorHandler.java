package com.talnemex.api;

import rx.functions.Action1;

/**
 * Error callback that passes HttpErrors on and ignores any other throwable.
 */
public abstract class HttpErrorHandler implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        if (throwable instanceof HttpError) {
            onError((HttpError) throwable);
        }
    }

    protected abstract void onError(HttpError error);
}
