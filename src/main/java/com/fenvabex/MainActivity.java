/*
 * Start activity for the game, tying the shared ModuleProvider to one GoogleMaxModule. Creation
 * runs in a fixed order: provider init, module creation, registration, then the two create
 * callbacks. Pause, resume, activity results and permission results are passed on after the
 * superclass call, while destroy is passed on before it.
 */
package com.fenvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvabex.googlemax.GoogleMaxModule;
import com.fenvabex.modules.ModuleProvider;

/** The start: registers the ad and purchase module and hands it every lifecycle call. */
public class MainActivity extends Activity {

    private GoogleMaxModule module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the provider's getApplication and getActivity already return this
        // application and activity when the module is created and started.
        ModuleProvider.get().init(getApplication(), this);
        module = new GoogleMaxModule();
        ModuleProvider.get().registerModule(module);
        module.onApplicationCreate();
        module.onActivityCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        module.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        module.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // The module is torn down and unregistered before super.onDestroy, so game messages
        // broadcast by ModuleProvider after this no longer reach it.
        module.onActivityDestroy();
        ModuleProvider.get().unregisterModule(module);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        module.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        module.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
