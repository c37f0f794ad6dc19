/*
 * Tracks whether channels are in the current user's favorites, caching each answer per content
 * item for one minute through CachingHandler. isInFavorites reads through lazyCheckItem, which on
 * a miss asks the API. addToFavorites and removeFromFavorites overwrite the cached entry with the
 * expected state and call UserChangeNotifier at call time, while their server request runs only
 * when the returned Observable is subscribed. Each public operation returns an error Observable
 * for null or non-channel content and for a profile that needs authorization. The Single overloads
 * unwrap a Single<IContent> and delegate to the Observable form.
 */
package com.talnemex.handlers;

import com.talnemex.api.ApiUser;
import com.talnemex.api.HttpError;
import com.talnemex.api.HttpErrorHandler;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.content.IContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.FavoriteData;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.UserChangeNotifier;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class FavoritesHandler extends CachingHandler<IContent, Boolean> {
    /**
     * 60 * 1000 = 60000 ms, the default lifetime for entries stored by lazyCheckItem and addItem.
     */
    private static final long FAVORITE_LIFETIME_MS = 60 * 1000;
    private static FavoritesHandler sInstance;

    private final ApiUser mApiUser = new ApiUser();

    public static FavoritesHandler get() {
        if (sInstance == null) {
            sInstance = new FavoritesHandler();
        }
        return sInstance;
    }

    public FavoritesHandler() {
        super(FAVORITE_LIFETIME_MS);
    }

    @Override
    protected Observable<Boolean> loadItem(IContent item) {
        // Called by lazyCheckItem on a miss: one or more entries in the response means the channel
        // is a favorite, and an empty list means it is not.
        return mApiUser.checkIsFavoritesChannel(item.getId())
                .map(new Func1<ListItemsResponse<FavoriteData>, Boolean>() {
                    @Override
                    public Boolean call(ListItemsResponse<FavoriteData> response) {
                        return response.getData().size() > 0;
                    }
                });
    }

    public Observable<Boolean> canBeFavorite(IContent content) {
        // Null content, or content that is not a channel, is never a favorite.
        // Otherwise favorites are possible only when no sign-in is needed.
        if (content == null || content.describeContents() != IContent.CHANNEL) {
            return Observable.just(false);
        } else {
            return Observable.just(!TokenAuthenticator.getInstance().userNeedAuth());
        }
    }

    public Single<Boolean> isInFavorites(Single<? extends IContent> content) {
        return content.flatMap(new Func1<IContent, Single<Boolean>>() {
            @Override
            public Single<Boolean> call(IContent content) {
                // toSingle fails unless the inner Observable emits exactly one item, which both
                // the error path and the cached Boolean path satisfy.
                return isInFavorites(content).toSingle();
            }
        });
    }

    public Observable<Boolean> isInFavorites(IContent content) {
        if (content == null || content.describeContents() != IContent.CHANNEL) {
            // The same NullPointerException signals both null content and content that is not a
            // channel.
            return Observable.error(new NullPointerException());
        } else if (TokenAuthenticator.getInstance().userNeedAuth()) {
            return Observable.error(new Exception("CurrentProfile need auth"));
        } else {
            return lazyCheckItem(content);
        }
    }

    public Single<Boolean> addToFavorites(Single<? extends IContent> content) {
        return content.flatMap(new Func1<IContent, Single<Boolean>>() {
            @Override
            public Single<Boolean> call(IContent content) {
                return addToFavorites(content).toSingle();
            }
        });
    }

    public Observable<Boolean> addToFavorites(IContent content) {
        if (content == null || content.describeContents() != IContent.CHANNEL) {
            return Observable.error(new NullPointerException());
        } else if (TokenAuthenticator.getInstance().userNeedAuth()) {
            return Observable.error(new Exception("CurrentProfile need auth"));
        } else {
            // The cache reports true immediately and keeps it for FAVORITE_LIFETIME_MS, regardless
            // of the request's outcome.
            addItem(content, Observable.just(true));
            UserChangeNotifier.getInstance().onFavoritesChanged();
            // The cast relies on content that reports CHANNEL being a ChannelData. Any server
            // response maps to true.
            return mApiUser.addToFavoritesChannel((ChannelData) content)
                    .map(new Func1<BaseServerResponse, Boolean>() {
                        @Override
                        public Boolean call(BaseServerResponse response) {
                            return true;
                        }
                    });
        }
    }

    /**
     * Adds logging of HTTP errors; doOnError does not consume the error, so it still reaches the
     * subscriber.
     */
    public Observable<Boolean> addToFavoritesSafe(IContent content) {
        return addToFavorites(content).doOnError(new HttpErrorHandler() {
            @Override
            protected void onError(HttpError error) {
                LogTv.e(this, error);
            }
        });
    }

    public Single<Boolean> removeFromFavorites(Single<? extends IContent> content) {
        return content.flatMap(new Func1<IContent, Single<Boolean>>() {
            @Override
            public Single<Boolean> call(IContent content) {
                return removeFromFavorites(content).toSingle();
            }
        });
    }

    public Observable<Boolean> removeFromFavorites(IContent content) {
        if (content == null || content.describeContents() != IContent.CHANNEL) {
            return Observable.error(new NullPointerException());
        } else if (TokenAuthenticator.getInstance().userNeedAuth()) {
            return Observable.error(new Exception("CurrentProfile need auth"));
        } else {
            // The cache reports false at once for the default lifetime, and onFavoritesChanged
            // fires before the server request is made.
            addItem(content, Observable.just(false));
            UserChangeNotifier.getInstance().onFavoritesChanged();
            return mApiUser.removeFromFavoritesChannel(content.getId())
                    .doOnError(new HttpErrorHandler() {
                        @Override
                        protected void onError(HttpError error) {
                            LogTv.e(this, error);
                        }
                    })
                    .map(new Func1<BaseServerResponse, Boolean>() {
                        @Override
                        public Boolean call(BaseServerResponse response) {
                            // Success maps to false, the new favorite state, matching the value
                            // already cached.
                            return false;
                        }
                    });
        }
    }

    /**
     * Only logs HTTP errors through another handler; the error still propagates to the subscriber.
     */
    public Observable<Boolean> removeFromFavoritesSafe(IContent content) {
        return removeFromFavorites(content).doOnError(new HttpErrorHandler() {
            @Override
            protected void onError(HttpError error) {
                LogTv.e(this, error);
            }
        });
    }
}
