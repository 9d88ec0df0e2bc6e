package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's UnityPlayer (not rebuilt): the game's activity and the
 * message channel to the game's C# objects, which here prints one line per call.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + "." + method + ": " + message);
    }
}
