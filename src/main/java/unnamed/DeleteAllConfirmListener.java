/*
 * OK button of the delete-all prompt; it calls the fragment's deleteAllEpisodes, removing each
 * listed episode with its mp3 and xml files.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
  final LocalEpisodesFragment  fragment;

  DeleteAllConfirmListener( LocalEpisodesFragment localEpisodesFragment )
  {
    fragment = localEpisodesFragment;
  }

  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    fragment.deleteAllEpisodes();    
  }
}
