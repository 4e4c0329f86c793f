package com.ixteto.modelb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The screen tests' clock: main-looper time passes while the stand-ins answer on their own threads. */
public final class MainLooperTime {
    private MainLooperTime() {
    }

    /** Lets main-looper time pass while the stand-in's packets arrive on their own threads. */
    public static void run(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the looper until the condition holds, for at most ten seconds of real time. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            run(Duration.ofMillis(200));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
