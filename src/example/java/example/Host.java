package example;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The host's waiting: runs the main looper, as a game's would, while the parts work. */
public final class Host {

    private Host() {
    }

    /** Runs the main looper until done holds or ms have passed; answers whether it holds. */
    public static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    public static void settle(long ms) throws InterruptedException {
        waitFor(() -> false, ms);
    }
}
