/*
 * Cancel button of the search dialog; the click changes no state, and the dialog simply closes.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final OnlineFragment fragment;

	CancelClickListener(OnlineFragment onlineFragment) {
		fragment = onlineFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
