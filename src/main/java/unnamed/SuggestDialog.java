/*
 * The constructor inflates the suggest layout into an AlertDialog, attaches the Send and Cancel
 * listeners and a focus listener on each field, then shows the dialog at once. No reference to the
 * dialog is kept. The focus listeners are attached after create() because they need the built
 * Dialog to reach its window.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.torsario.myeslpod.R;

public class SuggestDialog {
	public SuggestDialog(final Activity activity) {
		final LayoutInflater inflater = activity.getLayoutInflater();
		// With a null parent the inflater ignores the root view's layout parameters.
		final View suggestForm = inflater.inflate(R.layout.suggest, null);

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.suggestion);
		builder.setView(suggestForm);
		// The Back key and taps outside cannot dismiss the dialog, so only its two buttons close
		// it.
		builder.setCancelable(false);

		final EditText suggestText = (EditText) suggestForm
				.findViewById(R.id.suggest);
		final EditText suggestEmail = (EditText) suggestForm
				.findViewById(R.id.email);

		// The send listener reads both fields when the button is clicked.
		builder.setPositiveButton(activity.getString(R.string.send),
				new SendSuggestionListener(this, suggestText, suggestEmail, activity));
		builder.setNegativeButton(activity.getString(android.R.string.cancel),
				new CancelSuggestionListener(this));

		// Must run before the focus listeners are made, since they hold this Dialog.
		final Dialog dialog = builder.create();

		suggestText
				.setOnFocusChangeListener(new SuggestTextFocusListener(this, dialog));

		suggestEmail.setOnFocusChangeListener(new SuggestEmailFocusListener(this,
				dialog));

		// Shown as soon as the object is built, so constructing it is enough to open the dialog.
		dialog.show();
	}
}
