/*
 * Refresh callback that restarts loading of the Challenge's all-episodes list from the episode
 * repository, passing false and then true as the two flags.
 */
package unnamed;

import com.torsario.myeslpod.activity.Challenge;

public class ChallengeRefresher implements RefreshCallback
{
  final Challenge challenge;

  public ChallengeRefresher(Challenge challenge)
  {
    this.challenge = challenge;
  }

  @Override
  public void onRefresh()
  {
    Challenge.getEpisodeRepository().startLoading(Challenge.getAllAdapter(challenge), Challenge.getAllList(challenge), false, true);
  }
}
