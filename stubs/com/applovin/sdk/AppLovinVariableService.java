// Stand-in for the AppLovin SDK's variable service: answers from the properties file that the
// system property applovin.variables names; with none, every variable is unset.
package com.applovin.sdk;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppLovinVariableService {

    public String getString(String key) {
        String path = System.getProperty("applovin.variables");
        if (path == null) {
            return null;
        }
        Properties variables = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            variables.load(in);
        } catch (IOException e) {
            Log.w("AppLovinSdk", "Cannot read variables from " + path, e);
            return null;
        }
        return variables.getProperty(key);
    }
}
