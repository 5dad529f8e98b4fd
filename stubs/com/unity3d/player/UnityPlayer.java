// Stand-in for Unity's UnityPlayer, the engine's way into the game: it logs each message under TAG
// instead of handing it to a game object.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
