package com.evnotro.ibenpad_disinfect;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device's clock for tests: runs the main looper while background threads do real work. */
public final class Device {

    private Device() {
    }

    /** Runs the main looper for some milliseconds of real time. */
    public static void run(long millis) {
        // The loop always steps at least once, so run(0) still runs tasks that are already due.
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            step();
        }
    }

    private static void step() {
        // Moves the looper clock by the same 20 ms that the thread sleeps, so delayed tasks and
        // the app's wall-clock checks stay roughly in step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set; stepping goes on until the deadline.
            Thread.currentThread().interrupt();
        }
    }
}
