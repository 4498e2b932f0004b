// Stand-in for the maker's classroom player library: player-wide state (lecture font size, encoded-file proxy switch).
package com.obdera.classroom.cdelplayer;

import android.content.Context;

import com.obdera.baseui.activity.BaseApplication;

public class PlayerManager {
    private static final String PREFS = "player_settings";
    private static final String KEY_FONT_SIZE = "font_size";

    private static PlayerManager instance;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Whether videos are played through the decoding proxy of the encode library. The Java stand-in
     * of that library has no proxy, so files are decoded in place instead.
     */
    public boolean isEncodeEnabled() {
        return false;
    }

    /** Lecture text size in percent (40..160), kept across sessions. */
    public int getFontSize() {
        return BaseApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_FONT_SIZE, 100);
    }

    public void setFontSize(int size) {
        BaseApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_FONT_SIZE, size).apply();
    }
}
