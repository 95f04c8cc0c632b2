/*
 * Runs on the fragment's handler to merge one downloaded episode into the fragment's shared
 * title-to-episode map and reorder it with the fragment's comparator. The map is rebuilt in sorted
 * title order, each entry a fresh Episode that keeps only its tags, and the list is then refreshed
 * with no title selected.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * task that updates local episode fragment episode list with an added episode
 */
class AddEpisodeTask implements Runnable
{
	final LocalEpisodesFragment	localEpisodesFragment;
	Episode	added;
	AddEpisodeTask(LocalEpisodesFragment fragment, Episode episode) {
		this.localEpisodesFragment = fragment;
		added = episode;
	}

	@Override
	public void run()
	{
		localEpisodesFragment.episodes.put( added.title, added );
		// Snapshot taken before the map is cleared, so tags of existing entries can still be read
		// while it is rebuilt.
		Map oldMap = new LinkedHashMap(localEpisodesFragment.episodes);
		String[] sortedTitles = (String[])localEpisodesFragment.episodes.keySet().toArray(new String[localEpisodesFragment.episodes.size()]);
		try {
		Arrays.sort( sortedTitles, localEpisodesFragment.comparator );
		} catch(IllegalArgumentException exp){
			String entries = new String();
			for(String ep : sortedTitles){
				entries = entries + (ep + ",");
			}
			AnalyticsReporter.sendSimple( App.getMainActivity(), "ERR_SORT" , entries );
		}
		localEpisodesFragment.episodes.clear();
		for ( String title : sortedTitles )
		{
		  Episode episode = new Episode(title);
    if ( CustomDetailStore.getInstance().contains( title) )
    {
      episode.tags = CustomDetailStore.getInstance().getTags( title );
    }
    else
    {
      episode.tags = ((Episode)oldMap.get(title)).tags;
    }
    localEpisodesFragment.episodes.put( title, episode );
		}
		localEpisodesFragment.selectEpisode( "" );
	}
}
