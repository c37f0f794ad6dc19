package com.talnemex.v3.activity;

import com.talnemex.mvp.MvpLifecycle;
import com.talnemex.mvp.MvpPresenter;
import com.talnemex.mvp.persistence.LoaderCallbacksCompat;
import com.talnemex.mvp.persistence.PersistenceLoader;

import kotlin.jvm.functions.Function0;

/**
 * MvpLifecycle of an MvpActivity. The presenter is kept in the activity's support loader, so a
 * recreated activity gets the same presenter back. Written in Java to reach the activity's
 * protected createMvpPresenter from this package.
 */
public class MvpActivityDelegate<TPresenter extends MvpPresenter<?>, TView> extends MvpLifecycle<TPresenter, TView> {

    public MvpActivityDelegate(final MvpActivity<TPresenter, TView> activity) {
        super(new Function0<TPresenter>() {
            @Override
            public TPresenter invoke() {
                final PersistenceLoader loader = (PersistenceLoader) activity.getSupportLoaderManager()
                        .initLoader(MvpLifecycle.LOADER_ID, null, new LoaderCallbacksCompat(activity.getApplicationContext()));
                return loader.getPersistence().getOrCreate(activity.getClass().getName(), new Function0<TPresenter>() {
                    @Override
                    public TPresenter invoke() {
                        return activity.createMvpPresenter();
                    }
                });
            }
        });
    }
}
