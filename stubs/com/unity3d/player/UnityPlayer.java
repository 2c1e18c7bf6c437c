// Stand-in for the Unity engine's player: logs each message sent to a Unity object, under the tag
// UnityPlayer.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs here; Unity would call the method on the named object.
        Log.d("UnityPlayer", gameObject + "." + methodName + " " + message);
    }
}
