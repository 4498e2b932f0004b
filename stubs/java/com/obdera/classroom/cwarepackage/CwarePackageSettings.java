// Stand-in for the maker's courseware-package library: its global switches (debug logging).
package com.obdera.classroom.cwarepackage;

public class CwarePackageSettings {
    private static CwarePackageSettings instance;
    private boolean debugMode;

    public static synchronized CwarePackageSettings getInstance() {
        if (instance == null) {
            instance = new CwarePackageSettings();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** When on, the download classes log each step. */
    public boolean isDebugMode() {
        return debugMode;
    }
}
