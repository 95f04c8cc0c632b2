/*
 * Cancel button of the delete-selected prompt: clicking does nothing, so the dialog closes and the
 * selection stays.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
  final LocalEpisodesFragment  fragment;

  DeleteCancelListener( LocalEpisodesFragment localEpisodesFragment )
  {
    fragment = localEpisodesFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {

  }
}
