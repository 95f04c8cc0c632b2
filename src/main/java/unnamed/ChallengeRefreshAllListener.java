/*
 * On a dialog click, marks the Challenge's all-episodes list as refreshing, starts the repository
 * loading into that list's adapter with both flags true, redraws the not-listened and listened
 * lists, and reports a CHALLENGE_REFRESH_ALL analytics event through the second Challenge.
 */
package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.activity.Challenge;

public class ChallengeRefreshAllListener implements DialogInterface.OnClickListener
{
  final Challenge challenge;
  private final Challenge trackingActivity;

  public ChallengeRefreshAllListener(Challenge challenge, Challenge trackingActivity)
  {
    this.challenge = challenge;
    this.trackingActivity = trackingActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Challenge.getAllList(challenge).startRefreshing();
    Challenge.getEpisodeRepository().startLoading(Challenge.getAllAdapter(challenge), Challenge.getAllList(challenge), true, true);
    Challenge.getNotListenedAdapter(challenge).notifyDataSetChanged();
    Challenge.getListenedAdapter(challenge).notifyDataSetChanged();
    AnalyticsReporter.sendSimple(trackingActivity, "CHALLENGE", "CHALLENGE_REFRESH_ALL");
  }
}
