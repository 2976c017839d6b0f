/*
 * Checks two process-name lookups against a running-process list set on Robolectric's shadow
 * ActivityManager. runAs replaces that list with one entry, so each lookup sees only the pid and
 * name given. ProcessUtils reduces a matching name to the text after the colon, or "main" when
 * there is no colon. ProcessUtils2 returns the full name, and its getProcessSuffix is also checked
 * directly.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProcessLookupTest {

    /**
     * Robolectric's application; runAs configures the shadow of this application's
     * ActivityManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets a single-entry list with setProcesses, so each call replaces the previous list instead
     * of adding to it.
     */
    private void runAs(int pid, String processName) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = pid;
        info.processName = processName;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void mainProcessIsNamedMainAndOthersBySuffix() {
        // The pid matches and the name has no colon, so ProcessUtils answers "main" while
        // ProcessUtils2 answers the raw name.
        runAs(Process.myPid(), "com.daltedex.business");
        assertEquals("main", ProcessUtils.getCurrentProcessName(app));
        assertEquals("com.daltedex.business", ProcessUtils2.getCurrentProcessName(app));

        // With a colon, ProcessUtils keeps only "daemon"; ProcessUtils2 still gives the whole
        // "com.daltedex.business:daemon".
        runAs(Process.myPid(), "com.daltedex.business:daemon");
        assertEquals("daemon", ProcessUtils.getCurrentProcessName(app));
        assertEquals("com.daltedex.business:daemon", ProcessUtils2.getCurrentProcessName(app));
    }

    @Test
    public void unknownProcessGivesNoName() {
        // The only entry has pid myPid() + 1, so nothing matches: ProcessUtils gives null, while
        // ProcessUtils2 gives the four-letter string "null", as it also does for a null context.
        runAs(Process.myPid() + 1, "other");
        assertNull(ProcessUtils.getCurrentProcessName(app));
        assertEquals("null", ProcessUtils2.getCurrentProcessName(app));
        assertEquals("null", ProcessUtils2.getCurrentProcessName(null));
    }

    @Test
    public void suffixComesFromTheColonOrTheMainProcess() {
        // The colon case yields "push"; a name equal to the second argument yields "main"; any
        // other name, such as "c.d" against "a.b", comes back unchanged.
        assertEquals("push", ProcessUtils2.getProcessSuffix("a.b:push", "a.b"));
        assertEquals("main", ProcessUtils2.getProcessSuffix("a.b", "a.b"));
        assertEquals("c.d", ProcessUtils2.getProcessSuffix("c.d", "a.b"));
    }
}
