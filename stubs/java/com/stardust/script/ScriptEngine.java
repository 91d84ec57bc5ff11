/*
 * Stand-in for the script engine that runs the automation scripts on a phone. The engine is not
 * rebuilt here: it only logs what it is asked to run and stop.
 */
package com.stardust.script;

import android.util.Log;

public class ScriptEngine {

    private static final String LOG_TAG = "ScriptEngine";

    public static void execute(String name) {
        Log.i(LOG_TAG, "execute " + name);
    }

    public static void stopAll() {
        Log.i(LOG_TAG, "stopAll");
    }
}
