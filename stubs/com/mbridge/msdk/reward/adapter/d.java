// Stand-in for the Mintegral SDK's reward ad loader: succeeds while online, recording the campaign in f.
package com.mbridge.msdk.reward.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.mbridge.msdk.foundation.db.f;

public final class d {
    private final Context context;
    private final String unit;
    private b listener;

    public d(Context context, String placement, String unit) {
        this.context = context;
        this.unit = unit;
    }

    public void b(boolean secondary) {
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void a(int kind, int timeoutMs, boolean flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            boolean online = network != null && network.isConnected();
            Log.d("RewardLoader", (online ? "loaded " : "failed ") + unit);
            if (online) {
                f.a(context).getWritableDatabase().execSQL("INSERT OR REPLACE INTO campaign VALUES (?, ?)",
                        new Object[] {unit, System.currentTimeMillis()});
            }
            if (listener != null && online) {
                listener.a(unit);
            } else if (listener != null) {
                listener.b("offline");
            }
        });
    }
}
