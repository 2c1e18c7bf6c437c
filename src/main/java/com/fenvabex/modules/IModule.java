package com.fenvabex.modules;

import android.content.Intent;

/**
 * A part of the game's Android side. The start activity hands each module its lifecycle calls, and
 * ModuleProvider hands it the messages the game sends.
 */
public interface IModule {

    void onApplicationCreate();

    void onActivityCreate();

    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onReceiveCppMessage(int msgId, String msg);

    String onReceiveCppMessageAndReturn(int msgId, String msg);
}
