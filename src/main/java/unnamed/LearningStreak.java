/*
 * Tracks consecutive and total learning days as a singleton serialized to cfg/LearningDays.cfg
 * under the media directory. getInstance loads it lazily or starts a fresh one; recordToday
 * compares today's date with the last recorded one, updates the counts, reports a new maximum,
 * shows a milestone toast at most once per learning day and writes the whole object back.
 */
package unnamed;

import android.widget.Toast;

import com.torsario.myeslpod.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LearningStreak implements Serializable
{
  /**
   * Static, so neither this nor file is written by serialization; file is set only by
   * loadOrCreate, which getInstance runs before returning the first instance.
   */
  static LearningStreak	     instance;
  /**
   * All counts start at 1, so the first recorded day already counts as day one of a streak.
   */
  private long	             currentStreak	= 1;
  private long	             maxStreak	      = 1;
  private long	             totalDays	      = 1;
  String	                   lastDate;
  static File	               file;

  // set once the milestone toast (3, 7, 14 or a multiple of 30 days) is shown,
  // cleared when a new learning day is recorded
  boolean	                   toastShown	    = false;

  public void setMaxStreak( long maxStreak )
  {
    this.maxStreak = maxStreak;
  }

  public long getMaxStreak()
  {
    return maxStreak;
  }

  public void setCurrentStreak( long currentStreak )
  {
    this.currentStreak = currentStreak;
  }

  public long getCurrentStreak()
  {
    return currentStreak;
  }

  public void setTotalDays( long totalDays )
  {
    this.totalDays = totalDays;
  }

  public long getTotalDays()
  {
    return totalDays;
  }

  public static LearningStreak getInstance()
  {
    if ( null == instance )
    {
      loadOrCreate();
    }
    return instance;
  }
  
  /**
   * At streak 7 the message is the great string, the continue-learning text, " 7 " and the days
   * string; 3, 14 and each multiple of 30 also qualify, and toastShown blocks repeats until the
   * next new day.
   */
  private void showStreakToast() {
    StringBuffer sb = new StringBuffer();
    boolean show = false;
    if(getCurrentStreak() == 3 )
    {
      show = true;
      sb.append( App.mainActivity.getString( R.string.good ) );
    }
    else if(getCurrentStreak() == 7 ) {
      show = true;
      sb.append( App.mainActivity.getString( R.string.great ) );
    }
    else if(getCurrentStreak() == 14 ) {
      show = true;
      sb.append( App.mainActivity.getString( R.string.excellent ) );
    }
    else if(getCurrentStreak() % 30 == 0 ) {
      show = true;
      sb.append( App.mainActivity.getString( R.string.perfect ) );
    }
    if(show && !toastShown) {
	    sb.append( App.mainActivity.getString( R.string.contLearningToast ) ).append( " " )
	            .append( getCurrentStreak() ).append( " " ).append( App.mainActivity.getString( R.string.days ) );
	    Toast.makeText( App.mainActivity,
	            sb, Toast.LENGTH_LONG ).show();
	    toastShown = true;
    }
  }

  private static void loadOrCreate()
  {
    // Any read failure, such as a corrupt or unreadable file, is only printed and leaves instance
    // null, so a fresh object with counts of 1 replaces the saved data on the next save.
    File dir = new File( App.mainActivity.getMediaDir() + "/cfg" );
    if ( !dir.exists() )
    {
      dir.mkdirs();
    }
    file = new File( dir + "/" + "LearningDays.cfg" );
    if ( file.exists() )
    {
      try
      {
        ObjectInputStream ois = new ObjectInputStream( new FileInputStream( file ) );
        instance = (LearningStreak) ois.readObject();
        ois.close();
      }
      catch ( StreamCorruptedException e )
      {
        e.printStackTrace();
      }
      catch ( FileNotFoundException e )
      {
        e.printStackTrace();
      }
      catch ( IOException e )
      {
        e.printStackTrace();
      }
      catch ( ClassNotFoundException e )
      {
        e.printStackTrace();
      }
    }
    if ( null == instance )
    {
      instance = new LearningStreak();
    }
  }

  private void save()
  {
    try
    {
      // Overwrites the file with the whole instance, lastDate and toastShown included; write
      // errors are only printed.
      ObjectOutputStream oos = new ObjectOutputStream( new FileOutputStream( file ) );
      oos.writeObject( LearningStreak.instance );
      oos.close();
    }
    catch ( FileNotFoundException e )
    {
      e.printStackTrace();
    }
    catch ( IOException e )
    {
      e.printStackTrace();
    }
  }

  public void recordToday()
  {
    // Dates are compared as local-time day strings, so both parsed values fall at midnight and
    // only whole days differ.
    SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() );
    String todayStr = format.format( new Date() );
    if ( lastDate != null )
    {
      try
      {
        Date lastDay = format.parse( lastDate );
        Date today = format.parse( todayStr );
        long diffMilli = today.getTime() - lastDay.getTime();
        // 86,400,000 ms per day, rounded: a day with a daylight-saving change has 23 or 25 hours.
        long days = Math.round( diffMilli / ( 24 * 3600 * 1000.0 ) );

        // same day: nothing changes
        if ( days == 1 )
        {
          // Exactly one day later extends both counts; days of 0 match no branch, so further calls
          // on the same day change nothing.
          setCurrentStreak( getCurrentStreak() + 1 );
          setTotalDays( getTotalDays() + 1 );
          toastShown = false;
        }
        // clock went back: restart the streak
        else if ( days < 0 )
        {
          setCurrentStreak( 1 );
          toastShown = false;
        }
        else if ( days >= 2 )
        {
          // at least one day was skipped,
          // so the streak restarts today
          setCurrentStreak( 1 );
          setTotalDays( getTotalDays() + 1 );
          toastShown = false;
        }
      }
      catch ( ParseException e )
      {
        e.printStackTrace();
      }

    }
    // Stored even after a ParseException, so the next call measures from today.
    lastDate = todayStr;

    if ( getCurrentStreak() > getMaxStreak() )
    {
      setMaxStreak( getCurrentStreak() );
      AnalyticsReporter.sendWithDetail( App.mainActivity, "LEARNING_DAYS", "MAX_CONT_LEARNING_DAYS", String.valueOf( getMaxStreak() ) );
    }
    // The toast runs before save so that toastShown is persisted with the counts.
    showStreakToast();
    save();
  }

}
