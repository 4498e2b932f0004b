// Stand-in for the maker's classroom player library: its global switches (debug logging).
package com.obdera.classroom.cdelplayer;

public class PlayerSettings {
    private static PlayerSettings instance;
    private boolean debugMode;

    public static synchronized PlayerSettings getInstance() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** When on, the player and paper view log each step. */
    public boolean isDebugMode() {
        return debugMode;
    }
}
