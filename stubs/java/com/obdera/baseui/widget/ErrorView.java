// Stand-in for the maker's baseui error widget: here only its callback, by which an error view hands a message to the screen.
package com.obdera.baseui.widget;

public final class ErrorView {

	/** Receives the message of an error view (see BaseErrorView.setCallback). */
	public interface ICallback {
		void updateUI(String s);
	}
}
