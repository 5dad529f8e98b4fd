package com.galrodex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls the project as the Unity game does, from a thread of its own, while the main looper
 * delivers what Android posts to it.
 */
public final class GameThread {
    private GameThread() {
    }

    public static void run(Runnable calls) throws InterruptedException {
        Thread game = new Thread(calls, "UnityMain");
        game.start();
        while (game.isAlive()) {
            shadowOf(getMainLooper()).idle();
            game.join(10);
        }
        shadowOf(getMainLooper()).idle();
    }
}
