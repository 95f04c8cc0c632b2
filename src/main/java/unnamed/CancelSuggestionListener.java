/*
 * Negative-button listener for the suggestion dialog; its click handler does nothing, so the
 * button only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class CancelSuggestionListener implements
		android.content.DialogInterface.OnClickListener {
	final SuggestDialog owner;
	CancelSuggestionListener(final SuggestDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// nothing to do
	}
}
