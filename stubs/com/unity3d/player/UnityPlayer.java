package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player: there are no Unity scripts to receive a message, so
 * UnitySendMessage logs what it would deliver.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }
}
