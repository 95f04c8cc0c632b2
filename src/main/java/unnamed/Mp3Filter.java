/*
 * Accepts file names ending in mp3 in any letter case, such as Episode.MP3.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class Mp3Filter implements FilenameFilter
{
  @Override
  public boolean accept(File dir, String name)
  {
    return name.toLowerCase(Locale.getDefault()).endsWith("mp3");
  }
}
