/*
 * OK button of the delete-selected prompt; it hands the map given when the dialog was built to the
 * fragment's deleteEpisodes.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Map;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final LocalEpisodesFragment  fragment;

  DeleteConfirmListener( LocalEpisodesFragment localEpisodesFragment, Map selected )
  {
    fragment = localEpisodesFragment;
    episodes = selected;
  }

  private final Map episodes;

  @Override
  public void onClick(DialogInterface dialog, int which) {
      fragment.deleteEpisodes( episodes );
  }
}
