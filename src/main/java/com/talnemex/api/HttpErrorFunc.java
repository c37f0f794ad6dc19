/*
 * Error handler for Rx operators that sends HttpError instances to onHttpError and every other
 * Throwable to onError, and returns whichever value that handler produces.
 */
package com.talnemex.api;

import rx.functions.Func1;

public abstract class HttpErrorFunc<T> implements Func1<Throwable, T> {

    @Override
    public T call(Throwable throwable) {
        return throwable instanceof HttpError ? onHttpError(((HttpError) throwable)) : onError(throwable);
    }

    protected abstract T onError(Throwable throwable);

    protected abstract T onHttpError(HttpError error);
}
