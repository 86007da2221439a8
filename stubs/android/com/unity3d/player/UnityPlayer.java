package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player (not served). The game engine is not here: a message to the game is
 * logged under the tag "Unity" as object.method(argument).
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.d("Unity", gameObject + "." + method + "(" + argument + ")");
    }
}
