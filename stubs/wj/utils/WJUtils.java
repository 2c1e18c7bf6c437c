// Stand-in for the native game's bridge: logs each message sent to the game, under the tag WJUtils.
package wj.utils;

import android.util.Log;

public class WJUtils {

    public static void sendMessageToCpp(int msgId, int value, String msg) {
        Log.d("WJUtils", msgId + " " + value + " " + msg);
    }
}
