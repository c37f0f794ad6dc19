package com.dradanor;

import com.talnemex.api.ApiClient;
import com.talnemex.baselib.app.ApplicationBase;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: Robolectric makes a new Application for each test but keeps static fields, so after each test the
 * app's process-wide singletons are dropped and the next test starts as a new process would. As a class rule,
 * {@link #withBackend()} also starts the backend stand-in on a free port and points the app at it.
 */
public class AppProcess extends ExternalResource {
    private static final String[] SINGLETONS = {
            "android.support.v4.content.LocalBroadcastManager", "com.talnemex.utils.TvLocalBroadcastManager",
            "com.talnemex.api.TokenAuthenticator", "com.talnemex.api.ApiClient", "com.talnemex.pagemanager.PageManager",
            "com.talnemex.handlers.FiltersHandler", "com.talnemex.handlers.CatalogSegmentsManager",
            "com.talnemex.handlers.WatchProgressManager", "com.talnemex.handlers.FavoritesHandler",
            "com.talnemex.app.recievers.AccountCacher", "com.talnemex.googleanalytics.TvTracker",
            "com.talnemex.viewmodel.NavigationMenu", "com.talnemex.libdial.DialManager",
            "com.talnemex.utils.ConfigManager", "com.talnemex.utils.CastProvider", "com.talnemex.utils.ConnectionManager",
            "android.support.v7.media.MediaRouter", "com.google.android.gms.gcm.GoogleCloudMessaging",
            "com.norvolin.tv.push.v2.interfaces.PushManager"};

    private final boolean mBackend;
    private final File mData;
    private BackendServer mServer;

    public AppProcess() {
        this(false, null);
    }

    private AppProcess(boolean backend, File data) {
        mBackend = backend;
        mData = data;
    }

    public static AppProcess withBackend() {
        return new AppProcess(true, null);
    }

    /** The backend stand-in serving the data of this folder (a changed copy of stubs/server/data). */
    public static AppProcess withBackend(File data) {
        return new AppProcess(true, data);
    }

    public BackendServer server() {
        return mServer;
    }

    @Override
    protected void before() throws Throwable {
        if (mBackend) {
            mServer = mData == null ? BackendServer.start(0) : BackendServer.start(0, mData);
            ApiClient.setBaseUrl(mServer.getBaseUrl());
            ApplicationBase.setAccountXmlUrl(mServer.getBaseUrl() + "xml/account.xml");
        }
    }

    @Override
    protected void after() {
        if (mServer != null) {
            mServer.stop();
            return;
        }
        closeAdServer();
        endLegacyDownloads();
        com.talnemex.app.ApplicationInit.setAccount(null);
        for (String name : SINGLETONS) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && field.getName().matches("[sm]?[iI]nstance|sHttpClient")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A new process gets no page (the legacy account asked for at start) that a download of this one brings. */
    private static void endLegacyDownloads() {
        Object manager = com.talnemex.app.ApplicationInit.getXmlExchangeManager();
        if (manager == null) {
            return;
        }
        try {
            Field downloads = manager.getClass().getDeclaredField("mDownloadExecutor");
            downloads.setAccessible(true);
            ExecutorService executor = (ExecutorService) downloads.get(manager);
            executor.shutdownNow();
            executor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process has the port of the ad cache's local server free again. */
    private static void closeAdServer() {
        try {
            Field cache = Class.forName("com.talnemex.app.Application").getDeclaredField("m_adCacheManager");
            cache.setAccessible(true);
            Object manager = cache.get(ApplicationBase.getInstance());
            if (manager == null) {
                return;
            }
            Field socket = manager.getClass().getDeclaredField("mServerSocket");
            socket.setAccessible(true);
            java.io.Closeable server = (java.io.Closeable) socket.get(manager);
            if (server != null) {
                server.close();
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}