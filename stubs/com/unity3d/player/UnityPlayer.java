package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * <p>Stand-in for Unity's UnityPlayer (the engine, not rebuilt): the host activity sets currentActivity,
 * and UnitySendMessage logs what the game object's method would receive.<p>
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Logs the call instead of delivering it to the game object.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
