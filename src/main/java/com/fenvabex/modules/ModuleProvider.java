package com.fenvabex.modules;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application, the current activity and the registered modules, and hands every message
 * from the game to each module.
 */
public class ModuleProvider {

    private static final ModuleProvider instance = new ModuleProvider();

    private final List<IModule> modules = new ArrayList<>();
    private Application application;
    private Activity activity;

    public static ModuleProvider get() {
        return instance;
    }

    public void init(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public void registerModule(IModule module) {
        modules.add(module);
    }

    public void unregisterModule(IModule module) {
        modules.remove(module);
    }

    public void onReceiveCppMessage(int msgId, String msg) {
        for (IModule module : modules) {
            module.onReceiveCppMessage(msgId, msg);
        }
    }

    /** Returns the first non-null answer of the registered modules. */
    public String onReceiveCppMessageAndReturn(int msgId, String msg) {
        for (IModule module : modules) {
            String ret = module.onReceiveCppMessageAndReturn(msgId, msg);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }
}
