// Stand-in for the maker's player listener: the events a BasePlayer reports to its screen.
package com.obdera.baseplayer.listener;

public interface PlayerListener {

	/** The player started buffering. */
	void onBufferStart();

	/** Once a second while the media plays. */
	boolean onPlayTick();

	/** Buffering or a seek ended and playback can go on. */
	void onPlaybackStopped();

	/** The media is prepared and starts. */
	void onStart();

	/** An error or surface event with its code. */
	boolean onError(int errorId);

	/** The media played to its end. */
	void onFinish();

	/** 0 while loading, any other value when loading ended. */
	void onLoadingChanged(int mode);
}
