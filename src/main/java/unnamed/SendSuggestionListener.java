/*
 * Positive-button listener for the suggestion dialog. It reads the suggestion and email fields and
 * reports them as one "SUGGEST" event through AnalyticsReporter.sendSimple.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

class SendSuggestionListener implements android.content.DialogInterface.OnClickListener {
	final SuggestDialog owner;
	private final EditText suggestText;
	private final EditText suggestEmail;
	private final Activity activity;
	SendSuggestionListener(final SuggestDialog owner, final EditText suggestText,
			final EditText suggestEmail, final Activity activity) {
		this.owner = owner;
		this.suggestText = suggestText;
		this.suggestEmail = suggestEmail;
		this.activity = activity;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String suggestSend = suggestText
				.getText().toString();
		// An empty or whitespace-only suggestion sends nothing, whatever the email field holds.
		if (suggestSend.trim().length() > 0) {
			final String sendEmail = suggestEmail
					.getText().toString();
			// With email field "me" and text "More words" the data is "me:More words". Otherwise
			// the untrimmed text is sent alone.
			if (sendEmail.trim().length() > 0) {
				AnalyticsReporter
						.sendSimple(activity, "SUGGEST",
								sendEmail + ":" + suggestSend);
			} else {
				AnalyticsReporter.sendSimple(activity, "SUGGEST",
						suggestSend);
			}
		}
	}
}
