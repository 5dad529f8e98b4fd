/*
 * Turns each channel outcome into one UnitySendMessage call. The payload is the JSON text, the
 * code or boolean as a string, or an empty string for logout.
 */
package com.galrodex.platform;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Hands the channel's outcomes to the game: each one is sent to the game object GAME_OBJECT under
 * the method's own name.
 */
public class PlatformInterface {
    /**
     * Must match a game object's name in the scene, and that object needs a method named like each
     * second argument below.
     */
    public static final String GAME_OBJECT = "PlatformInterface";

    /**
     * A null user throws NullPointerException at toString before anything is sent; the same holds
     * for the other JSON methods.
     */
    public static void onLoginSuccess(JSONObject user) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onLoginSuccess", user.toString());
    }

    public static void onLoginCancel(JSONObject result) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onLoginCancel", result.toString());
    }

    public static void onPaySuccess(JSONObject result) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onPaySuccess", result.toString());
    }

    public static void onPayCancel(int code) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onPayCancel", String.valueOf(code));
    }

    public static void OnPlatformExit(boolean exit) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnPlatformExit", String.valueOf(exit));
    }

    public static void PlatformToGameLogout() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "PlatformToGameLogout", "");
    }
}
