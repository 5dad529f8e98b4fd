package com.galrodex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls the project as the Unity game does, from a thread of its own, while the main looper
 * delivers what Android posts to it. What the calls throw fails the test.
 */
public final class GameThread {
    private GameThread() {
    }

    public static void run(Runnable calls) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        Thread game = new Thread(calls, "UnityMain");
        game.setUncaughtExceptionHandler((thread, error) -> thrown[0] = error);
        game.start();
        while (game.isAlive()) {
            shadowOf(getMainLooper()).idle();
            game.join(10);
        }
        shadowOf(getMainLooper()).idle();
        if (thrown[0] != null) {
            throw new AssertionError("the game thread threw", thrown[0]);
        }
    }
}
