// Stand-in for the maker's classroom player library: told when the user taps a section of the lecture notes.
package com.obdera.classroom.cdelplayer.paper;

public interface PaperListener {
    /** pageid: the id of the tapped section; its start time is in PaperForClass.getTimelist(). */
    void onSeek(String pageid);
}
