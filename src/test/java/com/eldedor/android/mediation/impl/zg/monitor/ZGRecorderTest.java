/*
 * Tests install tracking for app ads. Before each test, a config for ad space 401 is written to a
 * temporary folder and served by StandInServer, mediation is started against that server, and an
 * activity is built. The first test follows a clicked popup ad through its record, the download,
 * the install toast, and the package added and removed broadcasts, checking record fields and
 * conversion events. The second test calls the tracking API directly for edge cases. Teardown
 * stops the server and clears the global config so the tests do not share state.
 */
package com.eldedor.android.mediation.impl.zg.monitor;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.daltedex.engine.EngineFakes;
import com.daltedex.server.StandInServer;
import com.eldedor.android.mediation.api.IInstallToastListener;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * App-install tracking from a clicked Tencent ad and from package broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ZGRecorderTest {
    /**
     * The parser output, the broadcast package URIs and the record lookups all use this one
     * package name, so they must agree.
     */
    private static final String GAME = "com.example.game";

    /**
     * The host's ADM parser that the Tencent config names: every ad offers the game.
     */
    public static class GameParser {
        /**
         * The argument is ignored; the result is a one-element JSON array whose ext gives the
         * package, the app name "Game" that the first test asserts, and an icon.
         */
        public Object parse(Object ad) {
            return "[{\"ext\": {\"packagename\": \"" + GAME + "\", \"appname\": \"Game\", \"icon\": \"icon-url\"}}]";
        }
    }

    /**
     * Each test gets a fresh folder, which is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        File configs = folder.newFolder("configs");
        // The name 401.json makes this the config of ad space 401, because StandInServer answers
        // GET /mediation/N from N.json; the admParser value is built from getName(), so moving
        // GameParser changes this text.
        Files.write(new File(configs, "401.json").toPath(), ("{\"platforms\": {\"tencent\": {\"appId\": \"a\", \"admParser\": \""
                + GameParser.class.getName() + "\"}}, \"loaders\": [{\"type\": \"tencent_interstitial\", \"placement\": \"p\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(configs);
        EngineFakes.Collect collect = new EngineFakes.Collect();
        collect.server = server.start();
        // collect.server must already hold the server address when mediation starts.
        new Mediation().initMediationManager(app, collect, collect, false);
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stop() {
        server.stop();
        // Resets the lambda set in the second test so it cannot leak into later tests.
        ZGSDK.INSTANCE.setGlobalConfig(null);
    }

    /**
     * Matches an exact event name against the first element of each recorded pair.
     */
    private static boolean hasEvent(String event) {
        for (kotlin.Pair<String, ?> recorded : AppConversionCollection.Companion.instance().getEvents()) {
            if (recorded.getFirst().equals(event)) {
                return true;
            }
        }
        return false;
    }

    private void broadcast(String action) {
        // The URI carries the package as package:com.example.game; idling the main looper lets
        // receivers run before the next wait.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + GAME)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickedAppAdIsFollowedToDownloadInstallAndUninstall() {
        MediationManager manager = MediationManager.getInstance();
        manager.createPopupSource(401);
        manager.requestMaterial(401, null, 0L);
        waitFor(() -> manager.hasCache(401));
        IPopupMaterial popup = manager.fetchPopupMaterial(401);
        popup.showAsPopup();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitFor(() -> ZGSDK.INSTANCE.findLastRecordByPackageName(GAME) != null);
        ZGRecord clicked = ZGSDK.INSTANCE.findLastRecordByPackageName(GAME);
        assertEquals(401, clicked.getTu());
        assertEquals("Game", clicked.getAppName());
        assertEquals(1, clicked.getRecordSource());
        assertTrue(hasEvent("ZG_APP_AD_CLICKED"));

        ZGRecorder.recordAppApkDownloadFinished(GAME, "/downloads/game.apk");
        waitFor(() -> ZGSDK.INSTANCE.findLastRecordByPackageName(GAME).isDownloaded());
        new Mediation().showInstallToast(app, new IInstallToastListener() {
        });
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Game is downloaded and ready to install", ShadowToast.getTextOfLatestToast());

        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        // The package is installed in the shadow package manager before the broadcast, so it
        // exists when the added broadcast is handled.
        shadowOf(app.getPackageManager()).installPackage(info);
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        waitFor(() -> ZGSDK.INSTANCE.findLastRecordByPackageName(GAME).isInstalled());
        assertTrue(hasEvent("ZG_AD_INSTALLED"));

        shadowOf(app.getPackageManager()).deletePackage(GAME);
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        // After the uninstall, the lookup by package returns null.
        waitFor(() -> ZGSDK.INSTANCE.findLastRecordByPackageName(GAME) == null);
        assertTrue(hasEvent("ZG_APP_UNINSTALLED"));
        assertTrue(Repository.getZGApi() instanceof ZGApi);
    }

    @Test
    public void blankPackagesApkPathsAndShieldDays() {
        Repository.getZGApi().trackAppAd(402, 0, 7, "p", 0, 0, null, null, new Object(), "r", true, 0);
        Repository.getZGApi().trackAppAd(402, 0, 118, "p", 0, 0, "/downloads/other.apk.tmp", null, null, "r", true, 0);
        waitFor(() -> ZGSDK.INSTANCE.findLastRecordByApkPath("/downloads/other.apk") != null);
        // The path passed ended in .apk.tmp, yet the lookup without .tmp finds the record with ssp
        // id 118.
        assertEquals(118, ZGSDK.INSTANCE.findLastRecordByApkPath("/downloads/other.apk").getSspId());
        assertNull(ZGSDK.INSTANCE.findLastRecordByPackageName(""));

        ZGSDK.INSTANCE.setGlobalConfig(() -> 3);
        Repository.getZGApi().trackAppAd(403, 0, 101, "p", 0, 0, null, null, new GameParser().parse(null), "r", false, 0);
        waitFor(() -> ZGSDK.INSTANCE.findLastRecordByPackageName(GAME) != null);
        // The package was never installed here; the removed broadcast still marks record 403
        // deleted.
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        waitFor(() -> ZGSDK.INSTANCE.findLastRecordByPackageName(GAME).isDeleted());
        Repository.getZGApi().trackAppAd(404, 0, 101, "p", 0, 0, null, null, new GameParser().parse(null), "r", false, 0);
        waitFor(() -> hasEvent("ZG_SHIELD_UNINSTALLED_PKG"));
        // Tracking 404 for the same package raises the shield event and leaves 403 as the last
        // record.
        assertEquals(403, ZGSDK.INSTANCE.findLastRecordByPackageName(GAME).getTu());
        // Drains main-looper work still queued when the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
