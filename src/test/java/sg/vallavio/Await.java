/*
 * Polling helpers for Robolectric tests: each loop checks the condition, fails on a wall-clock
 * deadline, sleeps so background threads can run, then drives the main looper.
 */
package sg.vallavio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waits in a test for what other threads and the main looper bring about, failing with "timed
 * out" when the condition is not met in time.
 */
public final class Await {

    /** Up to 15 s; each step moves the main looper's clock on by 10 ms. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // The condition is tested before any wait, so one that is already true returns at once.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Advancing the clock is what lets delayed posts fire; idle() below would leave them
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Up to 10 s; each step runs only what the main looper has due, leaving its clock. */
    public static void awaitIdle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
