/*
 * Drives the daemon and polling services, the compat services, the device id store, the
 * process-life monitor, the app wall facade, the tracer and the async task launcher through
 * Robolectric. Each test sets up state, then reads the result back through shadows or static
 * getters. The daemon test depends on its call order: init and start, then register the
 * main-process binder, then create the polling service, and finally advance the main looper so
 * polls run. Listener callbacks append to the shared told list, so assertions compare exact event
 * sequences.
 */
package com.daltedex;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cloud.autotrack.tracer.TracerManager;
import com.daltedex.business.BBaseCore;
import com.daltedex.business.BasicAppInfo;
import com.daltedex.business.PollingBinderService;
import com.daltedex.business.base.DefaultBBaseConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.daemon.BBasePollingService;
import com.daltedex.business.daemon.MainProcessSummonService;
import com.daltedex.business.daemon.PollingTask;
import com.daltedex.business.daemon.ProcessMainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The daemon, compat services, device id, process monitor, app wall, tracer and tasks, each from
 * the entry its host calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> told = new ArrayList<>();

    /**
     * An empty concrete CompatService subclass, giving the starter a real class to start and stop
     * and giving the test a default onBind to check.
     */
    public static class Page extends CompatService {
    }

    @Test
    public void daemonPollsTheMainProcessAndRebindsTheSummonService() throws Exception {
        // Each run of the polling task increments this counter; the test uses it to tell whether
        // polling has started or stopped.
        AtomicInteger polls = new AtomicInteger();
        bbase.impl.INSTANCE.init(app, new DefaultBBaseConfig() {
            @Override
            public PollingTask getBBasePolling() {
                return polls::incrementAndGet;
            }
        });
        // After start, the next service intent the shadow recorded must name BBasePollingService.
        bbase.impl.INSTANCE.start();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BBasePollingService.class.getName(), started.getComponent().getClassName());

        // The binder from a created ProcessMainService is registered for that component, so any
        // bindService to it connects at once with this binder.
        IBinder main = Robolectric.buildService(ProcessMainService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProcessMainService.class), main);
        ServiceController<BBasePollingService> daemon = Robolectric.buildService(BBasePollingService.class).create();
        // Idle runs the work posted during create. waitFor then keeps advancing the looper one
        // poll interval at a time until at least one poll has counted.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BBasePollingService.POLL_INTERVAL_MS));
            return polls.get() > 0;
        });

        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        // The most recent bound connection is taken as the summon-service connection. A simulated
        // disconnect on it must cause exactly one new bind, raising the count from binds to binds
        // + 1.
        ServiceConnection summon = connections.get(connections.size() - 1);
        int binds = connections.size();
        summon.onServiceDisconnected(new ComponentName(app, MainProcessSummonService.class));
        assertEquals(binds + 1, shadowOf(app).getBoundServiceConnections().size());
        // asInterface on the local binder must hand back that same object.
        assertSame(PollingBinderService.PollingBinderStub.asInterface(main), main);

        // Turns off disconnect callbacks on unbind, so destroy does not trigger the rebind path
        // again; destroy then unbinds two connections.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        daemon.destroy();
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        // After destroy, advancing three poll intervals and sleeping briefly for work on other
        // threads must leave the poll count unchanged.
        int done = polls.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * BBasePollingService.POLL_INTERVAL_MS));
        Thread.sleep(100);
        assertEquals(done, polls.get());
    }

    @Test
    public void compatPagesStartAndStopTheirServiceOnly() {
        // Starting and finishing a page must start and then stop exactly the Page service.
        CompatServiceStarter starter = new CompatServiceStarter();
        starter.startPage(app, Page.class);
        assertEquals(Page.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        starter.finishPage(app, Page.class);
        assertEquals(Page.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The intent given here names CompatService rather than Page, and no service start is
        // recorded for it.
        starter.startPage(app, Page.class, new Intent(app, CompatService.class));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(new Page().onBind(new Intent()));
    }

    @Test
    public void deviceIdIsFetchedStoredAndItsErrorKept() {
        // With an empty ANDROID_ID, the store keeps "" as the id and records an error text.
        // Fetching again with a real value stores that value and clears the error back to "".
        DeviceIdStore.init(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        DeviceIdStore.fetchId(app, false);
        assertEquals("", DeviceIdStore.getDeviceId());
        assertEquals("identifier not supported", DeviceIdStore.getErrorMessage());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        DeviceIdStore.fetchId(app, true);
        assertEquals("device-7", DeviceIdStore.getDeviceId());
        assertEquals("", DeviceIdStore.getErrorMessage());
    }

    @Test
    public void processStatsOfTheLastRunAreReportedAtStart() {
        // Seeds last run's stats in the plan_a store under keys suffixed "__main". init must
        // report them once, as strings, together with the supplier's 3 for the in-one-day init
        // count. It must also store its own start time under the same suffix.
        LocalStore store = new LocalStore(app, "bbase_process_lifetime_plan_a");
        store.putLong("p_life__alive_duration__main", 5000);
        store.putLong("p_life__suspend_count__main", 2);
        List<Map<String, String>> reported = new ArrayList<>();
        ProcessLifeMonitor.init(app, (event, values) -> reported.add(values), () -> 3);

        assertEquals(1, reported.size());
        assertEquals("5000", reported.get(0).get("alive_duration"));
        assertEquals("2", reported.get(0).get("suspend_count"));
        assertEquals("3", reported.get(0).get("application_init_time_in_oneday"));
        assertEquals(ProcessLifeMonitor.startTimeMillis, store.getLong("p_life__life_start_time__main"));
    }

    @Test
    public void appWallStartsAndAnswersThroughItsApi() {
        // The server address points at the loopback address on port 9. The product stays null
        // until startSdk runs.
        BBaseCore.init(app, new BasicAppInfo() {
            @Override
            public String getServerAddress() {
                return "http://127.0.0.1:9";
            }
        });
        assertNull(bbase.appwall().getProduct());
        bbase.appwall().startSdk();
        assertNotNull(bbase.appwall().getProduct());
        AppCallback callback = new AppCallback() {
        };
        // Adding a callback through the app wall API puts exactly that one callback into
        // CallbackRegistry, and removing it empties the registry again.
        bbase.appwall().addCallback(callback);
        assertEquals(Arrays.asList(callback), CallbackRegistry.getCallbacks());
        bbase.appwall().removeCallback(callback);
        assertTrue(CallbackRegistry.getCallbacks().isEmpty());

        // The listener set through the app wall is the one DelegatingFacade.showAppWall calls. The
        // facade also reports the server address given at init.
        bbase.appwall().setListener((context, frame) -> told.add("app wall opened"));
        DelegatingFacade.getInstance().showAppWall(app, new FrameLayout(app));
        assertEquals(Arrays.asList("app wall opened"), told);
        assertEquals("http://127.0.0.1:9", DelegatingFacade.getInstance().getServerUrl());
        WebView web = new WebView(app);
        // bindJsBridge must register a JavaScript interface on the WebView, which the shadow then
        // returns.
        DelegatingFacade.getInstance().bindJsBridge(web);
        assertNotNull(shadowOf(web).getJavascriptInterface(""));
    }

    @Test
    public void tracerTasksAndMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "home");
        // track stores a record with category "usage_ubt", the event name "open" and an added
        // data_version of "1"; the test reads the newest record.
        UsageTracer.track("open", params);
        List<TracerManager.Record> records = TracerManager.getInstance().getRecords();
        TracerManager.Record record = records.get(records.size() - 1);
        assertEquals("usage_ubt open", record.category + " " + record.eventName);
        assertEquals("1", record.params.get("data_version"));

        StateListener listener = new StateListener() {
            @Override
            public void onStart() {
                told.add("start");
            }

            @Override
            public void onError(String msg) {
                told.add("error " + msg);
            }

            @Override
            public void onFinish() {
                told.add("finish");
            }
        };
        // The task runs off the test thread, so waitFor holds until start, the task's own entry
        // and finish have all arrived. The mode the launcher passes in is the fixed string
        // asserted below.
        AsyncTaskLauncher.startTask(mode -> told.add("ran " + mode), listener);
        waitFor(() -> told.size() == 3);
        // A task that throws gives start and then an error made of the exception's simple class
        // name and message, with no finish after it.
        AsyncTaskLauncher.startAlternateTask(mode -> {
            throw new IllegalStateException("broken");
        }, listener);
        waitFor(() -> told.size() == 5);
        assertEquals(Arrays.asList("start", "ran U1IRXUJS", "finish", "start", "error IllegalStateException: broken"), told);

        // A null message formats to null.
        assertNull(MessageFormatter.format(null));
    }
}
