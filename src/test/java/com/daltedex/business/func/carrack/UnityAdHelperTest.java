/*
 * Checks that runInUiThread, when called from a plain Thread that has no looper, posts the work so
 * that it runs on the main looper's thread.
 */
package com.daltedex.business.func.carrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The helper as an engine's script thread, which has no looper, reaches it first.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAdHelperTest {

    @Test
    public void postsFromAScriptThreadRunOnTheMainThread() throws Exception {
        List<Thread> ran = new ArrayList<>();
        // This thread never prepares a looper, which is the case under test.
        Thread script = new Thread(() -> UnityAdHelper.runInUiThread(() -> ran.add(Thread.currentThread())));
        script.start();
        // After join the task can still be queued on the main looper; idle() runs it before the
        // assert.
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), ran);
    }
}
