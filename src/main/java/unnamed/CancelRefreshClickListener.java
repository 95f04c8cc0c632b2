/*
 * Cancel button of the refresh-all prompt; the click changes no state, and the dialog just closes.
 */
package unnamed;

import android.content.DialogInterface;

class CancelRefreshClickListener implements DialogInterface.OnClickListener {
	final OnlineFragment fragment;

	CancelRefreshClickListener(OnlineFragment onlineFragment) {
		fragment = onlineFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
