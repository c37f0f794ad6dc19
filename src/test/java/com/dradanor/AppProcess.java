package com.dradanor;

import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.api.ApiClient;
import com.talnemex.baselib.app.ApplicationBase;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: Robolectric makes a new Application for each test but keeps static fields, so after each test the
 * app's process-wide singletons are dropped and the next test starts as a new process would; as on a device,
 * starting an activity the manifest does not declare fails. As a class rule,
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

    /**
     * A changed copy of stubs/server/data in target/folder: arguments in threes (file, text, replacement), the text
     * replaced in that file.
     */
    public static File changedData(String folder, String... changes) {
        Path from = Paths.get("stubs/server/data"), to = Paths.get("target", folder);
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to.resolve(from.relativize(file)));
                } else {
                    Files.copy(file, to.resolve(from.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            for (int i = 0; i < changes.length; i += 3) {
                Path file = to.resolve(changes[i]);
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                if (!text.contains(changes[i + 1])) {
                    throw new IllegalArgumentException(changes[i] + " holds no " + changes[i + 1]);
                }
                Files.write(file, text.replace(changes[i + 1], changes[i + 2]).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return to.toFile();
    }

    /** A changed copy with Sara's subscription paid: the shipped data grants no paid access, only tests do. */
    public static File paidData(String folder, String... changes) {
        String[] all = new String[changes.length + 3];
        System.arraycopy(new String[] {"users.json", "\"access_granted\": false", "\"access_granted\": true"}, 0, all, 0, 3);
        System.arraycopy(changes, 0, all, 3, changes.length);
        return changedData(folder, all);
    }

    /** The backend stand-in serving a copy of stubs/server/data (in target/name) where, in file, text is replaced. */
    public static AppProcess withBackend(String name, String file, String text, String replacement) {
        return withBackend(changedData(name, file, text, replacement));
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
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            // the system's chooser, which every device has
            installActivity(new ComponentName("android", "com.android.internal.app.ChooserActivity"),
                    new IntentFilter(Intent.ACTION_CHOOSER));
        }
    }

    /** Puts an activity of another app (or of the system) on the device, answering the filter. */
    public static void installActivity(ComponentName activity, IntentFilter filter) throws Exception {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Override
    protected void after() {
        if (mServer != null) {
            mServer.stop();
            return;
        }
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

    /**
     * Starts the app as a device does: the launcher's splash is built and resumed before the Application's pending
     * broadcasts run, then hands on to the main screen.
     */
    public static ActivityController<MainPlayerActivity> startFromLauncher() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent main = shadowOf(app).getNextStartedActivity();
        splash.pause();
        ActivityController<MainPlayerActivity> home = Robolectric.buildActivity(MainPlayerActivity.class, main).setup();
        splash.stop().destroy();
        return home;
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
}
