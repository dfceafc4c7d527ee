package com.welvaren.xutils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A test's last step: the SDK's HTTP requests that are still out are answered on this test's main
 * looper, so that no late answer runs while Robolectric sets up the next test.
 */
public final class PendingRequests {

    private PendingRequests() {
    }

    public static void settle() throws Exception {
        Field field = HttpUtils.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            quiet = idle && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }
}
