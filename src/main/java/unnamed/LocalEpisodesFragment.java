/*
 * Lists downloaded episodes, found as .mp3 files in the media directory, in a list view whose
 * adapter is built over the same title-to-episode map. The constructor builds the adapter, reads
 * the playing title from preferences and loads the list; loadEpisodes sorts titles with the
 * natural-order comparator, reads each title's tags from the custom store or its xml file, and
 * passes titles without tags to a TagLoader. Deletes go through confirm dialogs whose listeners
 * call back into deleteEpisodes or deleteAllEpisodes, and a click opens the Detail screen for that
 * title.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.activity.Detail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LocalEpisodesFragment extends Fragment implements AdapterView.OnItemClickListener 
{

	/**
	 * Title to Episode in display order; the adapter is built over this map and AddEpisodeTask
	 * rewrites it, so any change must keep the sorted order.
	 */
	Map episodes = new LinkedHashMap();
	private ListView listView;
	private String	playingEpisode;
	/**
	 * Created on the first title whose tags come back empty and handed to a TagLoader at the end
	 * of loadEpisodes.
	 */
	private Set untaggedEpisodes;

	/**
	 * When true, the next onCreateView builds a new adapter over episodes and re-reads the playing
	 * title.
	 */
	private boolean needsReset = false;

	/**
	 * Bound to the thread that constructs the fragment; addEpisode posts there, so the map is
	 * rewritten on that thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * re-sorts the episode list with an added episode, taking custom tags into account
	 * @param episode
	 */
	public void addEpisode(Episode episode) {
		handler.post( new AddEpisodeTask(this, episode) );
	}
	
	Comparator comparator = new NaturalOrderComparator(this) ;
	
	private BroadcastReceiver playReceiver = new PlayingEpisodeReceiver(this);

	public void selectEpisode( String title )
	{
	  ListRefresher.refreshPreservingSelection( adapter, episodes, listView, title );
	}
	
	/**
	 * sets a flag that indicates when fragment starts, its adapter and episode list need to be reloaded before displayed
	 * @param needsReset
	 */
	public void setNeedsReset(boolean needsReset)
	{
		this.needsReset = needsReset;
	}
	
	public Set getAdapterKeys() {
				return adapter.getEpisodes().keySet();
	}
	

	//get custom tags from a single file
	private Set loadTags(String title)
	{
		Set tags;
		// Custom tags win; they are returned even when empty and never mark the title as untagged.
		if ( CustomDetailStore.getInstance().contains( title ) )
		{
			tags = CustomDetailStore.getInstance().getTags( title );
		}
		else
		{
			tags = new LinkedHashSet();
			// Otherwise tags come from <media dir>/<title>.xml, taking the text of each Tag child
			// of the first Tags element; parse errors are printed and leave the set empty.
			File file = new File( App.getMainActivity().getMediaDir() + "/" + title
					+ ".xml" );
			if ( file.exists() )
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    try
        {
          Document doc = dbf.newDocumentBuilder().parse( file );
          Element root = doc.getDocumentElement();
          NodeList nodes = root.getElementsByTagName( "Tags" );
          if(null != nodes && nodes.getLength() > 0) {
            Node tagNode = nodes.item( 0 );
            NodeList tagNodes = tagNode.getChildNodes();
            for(int i = 0; i < tagNodes.getLength(); i++){
              if("Tag".equals( tagNodes.item( i ).getNodeName() )){
                tags.add( tagNodes.item( i ).getTextContent()); 
              }            
            }
          }     
        }
        catch ( ParserConfigurationException e )
        {
          e.printStackTrace();
        }
        catch ( SAXException e )
        {
          e.printStackTrace();
        }
        catch ( IOException e )
        {
          e.printStackTrace();
        }
			}
			if(tags.isEmpty()) {
			  if(null == untaggedEpisodes) {
			    untaggedEpisodes = new HashSet();
			  }
		    untaggedEpisodes.add( title );
		  }
		}

		return tags;
	}

	/**
	 * Field initializers run before the constructor body, so prefs is ready when the constructor
	 * calls loadPlaying.
	 */
	private SharedPreferences	prefs	= PreferenceManager.getDefaultSharedPreferences( App.getMainActivity() );

	EpisodeAdapter	adapter;
	
	public LocalEpisodesFragment()
	{

		// Order matters: loadPlaying and loadEpisodes both use the adapter built here.
		adapter = new EpisodeAdapter( App.getMainActivity(),
				R.layout.item, episodes, false );
		adapter.setSelectVisibility( View.VISIBLE );
		loadPlaying();
		loadEpisodes();
	}
	
	final void loadPlaying() {
		playingEpisode = prefs.getString( "PLAYING_EPISODE",
				"" );

		adapter.setHighlightTitle( playingEpisode );
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * remove all downloaded mp3 & xml files
	 */
	final void deleteAllEpisodes()
	{
		// Files are removed per key of the adapter's map; entries leave episodes separately only
		// when the adapter holds a different map, since clearing the adapter's map below already
		// empties episodes when both are the same.
		PlayerManager.removeEpisodes( adapter.getEpisodes() );
		Set<String> keys = adapter.getEpisodes().keySet();
		for ( String key : keys )
		{
			if (adapter.getEpisodes() != episodes) {
				episodes.remove( key );
			}
			new File(App.getMainActivity().getMediaDir() + "/" + key + ".mp3").delete();
			new File(App.getMainActivity().getMediaDir() + "/" + key + ".xml").delete();
		}
		adapter.getEpisodes().clear();
		adapter.clearSelected();
		adapter.notifyDataSetChanged();
		App.getMainActivity().refreshOnline();
	}

	public Set getEpisodeNames() {
			return episodes.keySet();
	}
	
	void deleteEpisodes(Map selected)
	{
	  PlayerManager.removeEpisodes( selected );
		// Iterator removal keeps the walk valid while entries are dropped from the adapter's map.
		Iterator<String> itr = adapter.getEpisodes().keySet().iterator();   
    while(itr.hasNext())
    {
      String key = itr.next();
      
      if(selected.containsKey(key)) {
      new File(App.getMainActivity().getMediaDir() + "/" + key + ".xml").delete();
			new File(App.getMainActivity().getMediaDir() + "/" + key + ".mp3").delete();
        itr.remove();    
        if (adapter.getEpisodes() != episodes) {
          episodes.remove( key );
        }
        adapter.notifyDataSetChanged();
      }
    }
		adapter.clearSelected();
		App.getMainActivity().refreshOnline();
	}
	
	public void loadEpisodes()
	{
		// Clearing first means a missing media directory or a failed listing leaves an empty list.
		episodes.clear();
		adapter.notifyDataSetChanged();
		if ( !App.getMainActivity().getMediaDir().exists() )
		{
		  return;
		}
		List<String> list = new ArrayList<String>();
		File[] files = App.getMainActivity().getMediaDir().listFiles( new Mp3Filter() );
		if (null == files) {
		  if(isAdded()) {
		    Toast.makeText( App.getMainActivity(), getString(  R.string.initLocalErr ), Toast.LENGTH_LONG ).show();
		  }
		  AnalyticsReporter.sendSimple( App.getMainActivity(), "ERR_INIT_LOCAL", "files" );
		  return;
		}
		int mp3Index = 0;
		for ( int i = 0; i < files.length; i++ )
		{
			// The title is the name before the first .mp3, matched case-insensitively: "Episode
			// 5.MP3" becomes "Episode 5".
			mp3Index = files[i].getName().toLowerCase( Locale.getDefault() ).indexOf( ".mp3" );
			if ( -1 != mp3Index )
			  list.add( files[i].getName().substring( 0, mp3Index ) );
		}	
		
		try  {
		  // A comparator that breaks the sort contract throws IllegalArgumentException; the titles
		  // are then reported and still loaded.
		  Collections.sort( list, comparator );
		}catch(IllegalArgumentException exp){
			String entries = new String();
			for(String ep : list){
				entries = entries + (ep + ",");
			}
			AnalyticsReporter.sendSimple( App.getMainActivity(), "ERR_SORT" , entries );
		}
			
		
		for(String key : list) {
			Episode episode = new Episode(key);
			episode.tags = loadTags(key);
			 episodes.put(key, episode);
		 }
		
		selectEpisode("");
		// Titles whose xml gave no tags, collected by loadTags, go to a new TagLoader.
		if(null!=untaggedEpisodes) {
		  new TagLoader(this, untaggedEpisodes).start();
		}
		
		adapter.notifyDataSetChanged();	
	}
	
	public void refreshList() {
	  adapter.notifyDataSetChanged();
	}
	
	/**
	 * remove single or multiple episodes & xml & mp3 from adapter, remove item from list view
	 */
	public void delete()
	{		
		// Nothing happens with an empty selection; the dialog cannot be dismissed without choosing
		// OK or cancel.
		Map selected = adapter.getSelectedEpisodes();
		if(!selected.isEmpty()) {
			AlertDialog.Builder adb = new AlertDialog.Builder(App.getMainActivity());
			adb.setTitle(R.string.deletePrompt);
			adb.setCancelable(false);
			adb.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, selected));
			adb.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this));
			adb.show();
		}
	}
	public void deleteAll() {
	  if(!adapter.getEpisodes().isEmpty()) {
	  AlertDialog.Builder adb = new AlertDialog.Builder(App.getMainActivity());
	  adb.setTitle(R.string.deletePrompt);
	  adb.setCancelable(false);
	  adb.setPositiveButton(android.R.string.ok, new DeleteAllConfirmListener(this));	    
	  adb.setNegativeButton(android.R.string.cancel, new DeleteAllCancelListener(this));
	  adb.show();
	  }
	}
	
	
	public void scrollToPlaying()
	{

		// Counts keys before the playing title; if none matches, i ends equal to the number of
		// episodes, and an index of 0 leaves the scroll position as it is.
		Iterator<String> iterator = episodes.keySet().iterator();
		int i = 0;
		while ( iterator.hasNext() )
		{
			String key = iterator.next();
			if ( key.equals( playingEpisode ) )
			{
				break;
			}
			i++;
		}
		if(i!=0&&listView!=null){ 
		  listView.setSelection(i);
		}
	}

	public BroadcastReceiver getPlayReceiver()
	{
		return playReceiver;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.local, container, false );

		listView = (ListView) view.findViewById( R.id.localList );

		listView.setOnItemClickListener( this );

		// Only the adapter and highlight are rebuilt here; the episode map is reused as it stands.
		if ( needsReset )
		{
			adapter = new EpisodeAdapter( App.getMainActivity(),
					R.layout.item, episodes, false );
			adapter.setSelectVisibility( View.VISIBLE );
			loadPlaying();
			needsReset = false;
		}
		listView.setAdapter( adapter );

		return view;
	}

	@Override
	public void onItemClick( AdapterView parent, View view, int position, long id )
	{
		// The clicked item is the title string, which becomes the highlighted playing episode and
		// is passed to Detail as currEpisode.
		playingEpisode = (String) parent.getItemAtPosition( position );
		adapter.setHighlightTitle( playingEpisode );
		adapter.notifyDataSetChanged();
		Intent intent = new Intent( App.getMainActivity(), Detail.class );
		intent.putExtra( "currEpisode", playingEpisode );
		startActivity( intent );
	}
	
	@Override
	public void startActivity( Intent intent )
  {
      // Registered with App after starting.
      super.startActivity( intent );
      App.registerActivity( getActivity(), intent );
  }	
}
