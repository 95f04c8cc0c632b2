/*
 * Wraps either an Android MediaPlayer or a MediaSource behind one singleton, and keeps playback
 * state in static fields shared with the helper threads, receivers and observers. Local mode plays
 * downloaded files from the media directory. List mode, entered by setPlaylist, has Mp3CacheThread
 * download into a tmp folder, and PlaybackStartTask starts the player once data is buffered. init
 * must run before most calls, since it sets the context, preferences, titles and index. Changing
 * episodes steps through titles, loads the next playable entry, saves the choice to preferences,
 * broadcasts it and notifies registered observers.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerManager {
    private static MediaSource streamingPlayer;
    /**
     * Set by each constructor; picks which player the dual-path methods such as start, pause,
     * seekTo and reset use.
     */
    private static boolean usingStreamingPlayer = false;
    private static MediaPlayer mediaPlayer;
    static PlayerManager instance;
    private static String currentEpisode;
    private static List titles;
    private static List urls;
    private static Context context;
    static SharedPreferences preferences;
    /**
     * Index into titles, and in list mode into urls as well; -1 means init did not find the
     * episode in titles.
     */
    private static int currentIndex = -1;
    /**
     * In local mode true once a file was prepared; in list mode true once a download thread was
     * started.
     */
    static boolean loaded = false;
    static int repeatAPosition = 0;
    static int repeatBPosition = 0;
    /**
     * Cycles a, b, ab: successive playRepeat calls mark A, then B, then clear both.
     */
    private static String repeatState = "a";
    private static ABRepeatThread repeatThread;
    private static PhoneCallListener phoneListener = new PhoneCallListener();
    /**
     * ready means the player was prepared on buffered data; streaming means list-mode playback is
     * wanted. They can differ, e.g. streaming is true while data is still buffering.
     */
    private static boolean ready = false;
    private static boolean streaming = false;
    static PositionTrackerThread positionTracker;
    /**
     * Resume point in ms for list mode, which PlaybackStartTask seeks to.
     */
    private static AtomicInteger position = new AtomicInteger(0);
    private static BroadcastReceiver networkReceiver = new NetworkChangeReceiver();
    private static boolean receiverRegistered = false;
    static boolean listMode = false;
    private static Set listeners = new HashSet();
    static Mp3CacheThread onlineStreamer;
    private static Handler handler;
    private static boolean autoPlay = false;
    private static Runnable completionRunnable;
    /**
     * Estimate in ms of the list-mode playback point, advanced by PositionTrackerThread and reset
     * on loads and seeks.
     */
    public static AtomicInteger bufferedPosition = new AtomicInteger(0);
    static Runnable onBufferReady = new PlaybackStartTask();

    /**
     * Also stops the repeat thread, so no jump to a stale A point happens.
     */
    private static void resetRepeat() {
         repeatAPosition = 0;
         repeatBPosition = 0;
         repeatState = "a";

        if (repeatThread != null && repeatThread.isAlive()) {
            repeatThread.interrupt();
        }
    }

    /**
     * Prepares the player on the episode's mp3 in the media directory. It returns true only when
     * the file exists and prepare completes. A missing file leaves the player untouched and
     * returns false, and a thrown exception is logged and also gives false.
     */
    private static boolean prepareLocalFile() {
        boolean isLoaded = false;

        if (positionTracker != null && positionTracker.isAlive()) {
            positionTracker.interrupt();
        }

        bufferedPosition.set(0);
        try {
            File localFile = new File(App.getMainActivity().getMediaDir() + "/" + currentEpisode + ".mp3");
            if (localFile.exists()) {
                instance.reset();
                instance.setDataSource(localFile.toString());
                instance.prepare();
                isLoaded = true;
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return isLoaded;
    }

     /**
      * Like pause, start and the other dual-path methods, delegates to whichever player the
      * constructor created.
      */
     final void prepare() throws IOException {
        if (usingStreamingPlayer) {
            streamingPlayer.prepare();
        } else {
            mediaPlayer.prepare();
        }
    }

     final void pause(){
        if (usingStreamingPlayer) {
            streamingPlayer.pause();
        } else {
            mediaPlayer.pause();
        }
    }

     final void start() {
        if (usingStreamingPlayer) {
            streamingPlayer.start();
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Stops the tracker and any running download, resets the player and clears both the streaming
     * and ready flags. It then trims the temp cache and, when the index is valid and Wi-Fi is up
     * or mobile playback is allowed, starts a new Mp3CacheThread for the current URL. Returns true
     * only if that thread was started; a malformed URL gives false.
     */
    private static boolean startOnlineStream() {
        boolean isStreaming = false;
        if (positionTracker != null && positionTracker.isAlive()) {
            positionTracker.interrupt();
        }
        bufferedPosition.set(0);

        instance.reset();
        // With ready cleared, togglePlayPause and the seek methods leave the player alone until
        // PlaybackStartTask prepares it again.
        setStreaming(false);
        setReady(false);

        if (currentIndex < urls.size() && currentIndex!=-1) {

            try {
                if (onlineStreamer != null && onlineStreamer.isAlive()) {
                    onlineStreamer.interrupt();
                }

                File tmpDirectory = trimTempCache();

                if (NetworkUtils.isWifiConnected(context) || preferences.getBoolean("PLAY_ONLINE_WITHOUT_WIFI", false)) {
                    onlineStreamer = new Mp3CacheThread(getCurrentEpisode(), tmpDirectory, new URL((String) urls.get(currentIndex)), handler, onBufferReady, autoPlay, completionRunnable);
                    onlineStreamer.start();
                    isStreaming = true;
                }
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }
        }
        return isStreaming;
    }

    /**
     * Keeps the temp folder within the MAX_BUFFERING_EPISODES preference by deleting the oldest
     * mp3 files with their .cfg files; it returns the folder either way.
     */
    private static File trimTempCache(){
        File tmpDirectory = new File(App.getMainActivity().getMediaDir() + "/tmp/");
        if (tmpDirectory.exists()) {
            File[] mp3Files = tmpDirectory.listFiles(new Mp3Filter());

            if (mp3Files != null){
                //prevent current playback audio file deletion
                int count = mp3Files.length;
                // Swapping the first file whose path contains the episode name to the end and
                // shrinking count keeps it out of both the sort and the deletion.
                for (int i = 0; i < count; i++) {
                    if (mp3Files[i].toString().contains(currentEpisode)) {
                        File temp = mp3Files[i];
                        mp3Files[i] = mp3Files[count-1];
                        mp3Files[count-1] = temp;
                        count--;
                        break;
                    }
                }
                //ascending sort
                for (int i = 0; i < count-1; i++) {
                    // Bubble sort by modification time over the first count entries, so the oldest
                    // come first.
                    for (int j = 0; j < count-1-i; j++) {
                        if (mp3Files[j].lastModified() > mp3Files[j+1].lastModified()) {
                            File temp = mp3Files[j];
                            mp3Files[j] = mp3Files[j+1];
                            mp3Files[j+1] = temp;
                        }
                    }
                }
                //deletion
                int filesToDelete = (count - Integer.parseInt(preferences.getString("MAX_BUFFERING_EPISODES", "3"))) + 1;
                // With 5 other files and the default "3", 5 - 3 + 1 = 3 oldest are deleted and 2
                // stay, which makes 3 with the current episode's file. A count below the limit
                // gives zero or less and deletes nothing.
                for (int i = 0; i < filesToDelete; i++) {
                    mp3Files[i].delete();
                    new File(mp3Files[i] + ".cfg").delete();
                }
            }
        }
        return tmpDirectory;
    }

    /**
     * Wraps from the last title to 0, and -1 becomes 0 by the plain increment; an empty titles
     * list makes the get throw.
     */
    private static void moveToNext() {
        currentIndex++;
        if (currentIndex < 0 || titles.size() <= currentIndex) {
            currentIndex = 0;
        }
        currentEpisode = (String)titles.get(currentIndex);
    }

    /**
     * Restarts the download of the current URL into the temp folder without resetting the player,
     * the flags or the cache. It does nothing when the index is out of range or no allowed network
     * is up.
     */
    static void streamCurrentUrl() {
        String url = null;
        if (currentIndex < urls.size() && currentIndex!=-1) {
            url = (String)urls.get(currentIndex);
        }
        if (url!= null) {
            if (onlineStreamer != null && onlineStreamer.isAlive()) {
                onlineStreamer.interrupt();
            }
            try {
                if (NetworkUtils.isWifiConnected(context) || preferences.getBoolean("PLAY_ONLINE_WITHOUT_WIFI", false)) {
                    onlineStreamer = new Mp3CacheThread(getCurrentEpisode(), new File(App.getMainActivity().getMediaDir() + "/tmp/"), new URL(url), handler, onBufferReady, autoPlay, completionRunnable);
                    onlineStreamer.start();
                }
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Wraps from 0, or from -1, to the last title.
     */
    private static void moveToPrev() {
        currentIndex--;
        if (currentIndex < 0 || titles.size() <= currentIndex) {
            currentIndex = titles.size() - 1;
        }
        currentEpisode = (String) titles.get(currentIndex);
    }

    /**
     * Observers run on the caller's thread in no fixed order, since listeners is a HashSet.
     */
    static void notifyPlayerUpdate() {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            PlaybackObserver observer = (PlaybackObserver) it.next();
            observer.onPlayerUpdate();
        }
    }

    private static void notifyPlaybackStart() {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            PlaybackObserver observer = (PlaybackObserver) it.next();
            observer.onPlaybackStart();
        }
    }

    /**
     * The no-argument form wraps a MediaPlayer and the Context form a MediaSource; both write the
     * static player fields.
     */
    public PlayerManager() {
        mediaPlayer = new MediaPlayer();
        usingStreamingPlayer = false;
    }

    public PlayerManager (Context context){
        streamingPlayer = new MediaSource(context);
        usingStreamingPlayer = true;
    }

    /**
     * Whichever factory runs first fixes the player type, and later calls of either return that
     * instance.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public static PlayerManager getInstanceWithContext(Context context) {
        if (instance == null) {
            instance = new PlayerManager(context);
        }
        return instance;
    }

    public static void addListener(PlaybackObserver listener) {
        listeners.add(listener);
    }

    void setDataSource(String url) throws IOException {
        if (usingStreamingPlayer) {
            streamingPlayer.setDataSource(url);
        } else {
            mediaPlayer.setDataSource(url);
        }
    }

    /**
     * Enters list mode with a URL list indexed like titles, plus the callbacks each new download
     * thread receives; a running thread gets the new autoPlay and completion options at once.
     */
    public static void setPlaylist(List urlList, Handler handler, boolean autoPlay, Runnable completionRunnable) {
        urls = urlList;
        PlayerManager.handler = handler;
        PlayerManager.autoPlay = autoPlay;
        PlayerManager.completionRunnable = completionRunnable;
        if (onlineStreamer != null && onlineStreamer.isAlive()) {
            onlineStreamer.setNotifyOptions(autoPlay, completionRunnable);
        }
        listMode = true;
    }

    /**
     * If the current episode is removed while playing, the index steps back first so playNext
     * lands on the entry after it. E.g. titles [a, b, c] at b (index 1): the index becomes 0, the
     * list becomes [a, c], and playNext moves to 1, which is c. A list emptied this way resets the
     * player instead.
     */
    static void removeEpisodes(Map removedEpisodes) {
        if (titles != null) {

            boolean skip = false;
            if (currentEpisode != null && removedEpisodes.keySet().contains(currentEpisode) && instance.isPlaying()) {
                skip = true;
                currentIndex--;
            }

            titles.removeAll(removedEpisodes.keySet());

            if (skip) {
                if (titles.isEmpty()) {
                    instance.reset();
                    return;
                }

                playNext();
            }
        }
    }

    public static void setReady(boolean ready) {
        PlayerManager.ready = ready;
    }

    /**
     * With a context given, a null episode or title list returns false without changing state and
     * reports which one was null to analytics. Otherwise it stores the state and finds the index.
     * Only the first successful call registers the call listener and the connectivity receiver. A
     * successful call leaves list mode, so setPlaylist must follow to enter it again.
     */
    public static boolean init(Context c, String currEpisode, List titles) {
        if (c != null) {
            if (currEpisode == null) {
                AnalyticsReporter.sendSimple(c, "ERR_INIT_MY_MEDIA_PLAYER", "currEpisode");
                return false;
            }
            if (titles == null) {
                AnalyticsReporter.sendSimple(c, "ERR_INIT_MY_MEDIA_PLAYER", "titles");
                return false;
            }
        }

        context = c;
        currentEpisode = currEpisode;
        PlayerManager.titles = titles;
        currentIndex = titles.indexOf(currEpisode);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (!receiverRegistered) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }

        listMode = false;
        return true;
    }

    /**
     * PlaybackStartTask seeks to the stored point once the restarted download has buffered data.
     */
    public static void resumeAt(int position) {
        PlayerManager.setPosition(position);
        streamCurrentUrl();
    }

    public static void removeListener(PlaybackObserver listener) {
        listeners.remove(listener);
    }

    public static void setStreaming(boolean streaming) {
        PlayerManager.streaming = streaming;
    }

    /**
     * Records where list playback stopped, stops the tracker, clears ready and resets the download
     * thread's notified flag.
     */
    public static void pauseAt(int position) {

        if (positionTracker != null && positionTracker.isAlive()) {
            positionTracker.interrupt();
        }

        PlayerManager.setReady(false);
        if (onlineStreamer != null){
            onlineStreamer.notified.set(false);
        }
        PlayerManager.setPosition(position);
    }

    public static void setPosition(int position) {
        PlayerManager.position.set(position);
    }

    /**
     * Stops any download, clears A-B repeat and prepares the local file; loaded stores the result,
     * and the notification ticker changes only on success.
     */
    public static boolean loadLocalEpisode() {

        if (onlineStreamer != null && onlineStreamer.isAlive()){
            onlineStreamer.interrupt();
        }

        resetRepeat();

        loaded = prepareLocalFile();

        if (loaded) {
            PlayerNotification.setTicker(currentEpisode);
        }

        return loaded;
    }

    /**
     * Starts only if a local file was loaded, otherwise pauses. Listeners get onPlayerUpdate in both
     * cases. The episode is marked listened either way.
     */
    public static void toggleLocalPlayPause(){
        if (!instance.isPlaying()) {
            if (loaded) {
                instance.start();
                notifyPlayerUpdate();
            }
        } else {
            instance.pause();
            notifyPlayerUpdate();
        }

        ListenedEpisodes.setListened(currentEpisode, false);
        EpisodeRepository.getInstance().removeEpisode(currentEpisode);
    }

    public static String getCurrentEpisode() {
        return currentEpisode;
    }

    /**
     * Persists the player's current position under PLAYING_POSITION; skipped while init has not
     * set a context.
     */
    static void savePosition(){
        if (context != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("PLAYING_POSITION", instance.getCurrentPosition());
            editor.commit();
        }
    }

    /**
     * Records the episode as the online one, blanks the local one and broadcasts changeCurrEpisode
     * before toggling. Since loadOnlineEpisode clears streaming, the toggle here turns it back on.
     */
    public static void saveAndBroadcastOnline(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ONLINE_PLAYING_EPISODE", getCurrentEpisode());
        editor.putString("PLAYING_EPISODE", "");
        editor.commit();

        context.sendBroadcast(new Intent("changeCurrEpisode"));
        togglePlayPause();
    }

    /**
     * Flips the list-mode streaming flag. The player is only started or paused when ready; before
     * that, the flag alone lets PlaybackStartTask start playback once data is buffered. Starting
     * also replaces the position tracker.
     */
    public static void togglePlayPause() {
        if (!isStreaming()) {

            if (isReady()) {

                if (positionTracker != null && positionTracker.isAlive()) {
                    positionTracker.interrupt();
                }
                positionTracker = new PositionTrackerThread();
                positionTracker.start();

                instance.start();
            }
            setStreaming(true);
        } else {
            if (isReady()){
                if (positionTracker != null && positionTracker.isAlive()){
                    positionTracker.interrupt();
                }
                instance.pause();
            }
            setStreaming(false);
        }
        notifyPlayerUpdate();
        ListenedEpisodes.setListened(currentEpisode, false);
        EpisodeRepository.getInstance().removeEpisode(currentEpisode);
    }

    /**
     * Starts from position 0 with repeat cleared; loaded turns true once a download thread starts,
     * not when audio is ready.
     */
    public static  boolean loadOnlineEpisode(){
        setPosition(0);
        resetRepeat();

        loaded = startOnlineStream();
        if (loaded) {
            PlayerNotification.setTicker(currentEpisode);
        }
        return loaded;
    }

    /**
     * Tries each title at most once, moving forward, until a download thread starts, and observers
     * hear onPlaybackStart after every attempt. If one started, it is saved, broadcast and toggled
     * on.
     */
    public static void playNextOnline(){
        if (titles != null) {
            for (int i=0; i<titles.size(); i++) {
                moveToNext();

                if (loadOnlineEpisode()) {
                    notifyPlaybackStart();
                    break;
                }
                notifyPlaybackStart();
            }

            if (loaded) {
                saveAndBroadcastOnline();
            }
        }
    }

    /**
     * Same as playNextOnline, moving backward.
     */
    public static void playPrevOnline(){
        if (titles != null) {
            for (int i=0; i<titles.size(); i++) {
                moveToPrev();

                if (loadOnlineEpisode()) {
                    notifyPlaybackStart();
                    break;
                }
                notifyPlaybackStart();
            }

            if (loaded) {
                saveAndBroadcastOnline();
            }
        }
    }

    public static int getRepeatAPosition() {
        return repeatAPosition;
    }

    public static int getRepeatBPosition() {
        return repeatBPosition;
    }

    public static String getRepeatState() {
        return repeatState;
    }

    /**
     * Records the episode as the local one and blanks the online one before broadcasting, then
     * toggles local playback.
     */
    public static void play() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PLAYING_EPISODE", currentEpisode);
        editor.putString("ONLINE_PLAYING_EPISODE", "");
        editor.commit();

        context.sendBroadcast(new Intent("changeCurrEpisode"));

        toggleLocalPlayPause();
    }

    /**
     * In list mode it needs ready, in local mode loaded. With 10 seconds and the position at 25000
     * ms, it seeks to 25000 - 10000 - 1000 = 14000. At or below 11000 it seeks to 0.
     */
    public static void playBack() {
        if ((listMode && isReady()) || (!listMode && loaded)) {
            int playbackSeconds = Integer.parseInt(preferences.getString("PLAYBACK_SECONDS", "10"));
            int currentPos = instance.getCurrentPosition();
            int nextPos = 0;
            if (currentPos > playbackSeconds * 1000 + 1000) {
                nextPos = currentPos - playbackSeconds * 1000 - 1000;
            }
            instance.seekTo(nextPos);

            // Only list mode has a tracker whose estimate must follow the seek.
            if (listMode) {
                bufferedPosition.set(nextPos);
            }
            AnalyticsReporter.sendSimple(context, "MEDIAPLAYER", "PLAY_BACK");
        }
    }

    /**
     * Ready guards list mode and loaded guards local mode. The jump is the setting minus one
     * second, clamped to the duration. With 10 seconds and a 60000 ms track, 5000 seeks to 14000,
     * and 55000 gives 64000, which clamps to 60000.
     */
    public static void playForward() {
        if ((listMode && isReady()) || (!listMode && loaded)) {
            int playforwardSeconds = Integer.parseInt(preferences.getString("PLAYFORWARD_SECONDS", "10"));
            int currentPos = instance.getCurrentPosition();
            int nextPos;
            if (currentPos + playforwardSeconds * 1000 - 1000 < instance.getDuration()) {
                nextPos = currentPos + playforwardSeconds * 1000 - 1000;
            } else {
                nextPos = instance.getDuration();
            }
            instance.seekTo(nextPos);

            if (listMode) {
                bufferedPosition.set(nextPos);
            }
            AnalyticsReporter.sendSimple(context, "MEDIAPLAYER", "PLAY_FORWARD");
        }
    }

    /**
     * Tries each title once, moving forward, and plays the first whose local file loads; if none
     * loads, nothing plays and loaded ends false.
     */
    public static void playNext() {
        if (titles != null) {
            for (int i=0; i<titles.size(); i++) {
                moveToNext();

                if (loadLocalEpisode()) {
                    play();
                    notifyPlaybackStart();
                    return;
                }
            }
        }
    }

    /**
     * Backward counterpart of playNext.
     */
    public static void playPrev() {
        if (titles != null) {
            for (int i=0; i < titles.size(); i++) {
                moveToPrev();

                if (loadLocalEpisode()) {
                    play();
                    notifyPlaybackStart();
                    return;
                }
            }
        }
    }

    /**
     * Needs ready in list mode and loaded in local mode. In state a it marks A at the current
     * position, and in state b it marks B and starts a fresh ABRepeatThread. In state ab it clears
     * both points, so the next call marks A again.
     */
    public static void playRepeat() {
        if ((listMode && isReady()) || (!listMode && loaded)) {
            if ("a".equals(repeatState)) {
                PlayerManager.repeatAPosition = instance.getCurrentPosition();
                PlayerManager.repeatState = "b";
                AnalyticsReporter.sendSimple(context, "MEDIAPLAYER", "PLAY_REPEAT");
            } else if ("b".equals(repeatState)) {
                PlayerManager.repeatBPosition = instance.getCurrentPosition();
                PlayerManager.repeatState = "ab";
                if (repeatThread != null && repeatThread.isAlive()) {
                    repeatThread.interrupt();
                }
                repeatThread = new ABRepeatThread();
                repeatThread.start();
            } else {
                resetRepeat();
                PlayerManager.repeatState = "a";
            }
            notifyPlayerUpdate();
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * An empty REPEAT_MODE counts as REPEAT_ALL and moves on, and REPEAT_ONE reloads and plays the
     * same episode. Any other value does nothing.
     */
    public static void onLocalCompletion() {
        String repeatMode;
        repeatMode = preferences.getString("REPEAT_MODE", "");

        if (repeatMode.equals("REPEAT_ALL") || repeatMode.length() == 0) {
            playNext();
        } else if (repeatMode.equals("REPEAT_ONE")) {
            if (loadLocalEpisode()) {
                play();
            }
        }
    }

    /**
     * Same choice for list mode; REPEAT_ONE restarts the same download from position 0.
     */
    public static void onOnlineCompletion() {
        String repeatMode;
        repeatMode = preferences.getString("REPEAT_MODE", "");
        if (repeatMode.equals("REPEAT_ALL") || repeatMode.length() == 0) {
            playNextOnline();
        } else if (repeatMode.equals("REPEAT_ONE")) {
            loadOnlineEpisode();
            if (loaded) {
                saveAndBroadcastOnline();
            }
        }
    }

    /**
     * In list mode it turns streaming off and pauses the player only if it is prepared; in local
     * mode it pauses only if the player is playing. Observers hear onPlayerUpdate only in these
     * cases.
     */
    static void pauseIfNeeded() {

        if (listMode) {
            if (isStreaming()) {
                if (isReady()){
                    instance.pause();
                }
                setStreaming(false);
                notifyPlayerUpdate();
            }
        } else if (instance.isPlaying()) {
            instance.pause();
            notifyPlayerUpdate();
        }
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static int getBufferedPosition(){
        return bufferedPosition.get();
    }

    public static boolean isReady() {
        return ready;
    }

    public static int getPosition(){
        return position.get();
    }

    public static boolean isStreaming() {
        return streaming;
    }

    public void setSpeed(float speed){
        streamingPlayer.setSpeed(speed);
    }

    public void seekTo(int position) {
        if (usingStreamingPlayer){
            streamingPlayer.seekTo(position);
        } else {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * These two listener setters reach only the MediaPlayer; setStreamListener and
     * setErrorListener reach only the MediaSource.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener){
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener){
       mediaPlayer.setOnErrorListener(listener);
   }

    public void setStreamListener(CompletionListener listener){
        streamingPlayer.setCompletionListener(listener);
    }

    public void setErrorListener(SourceErrorListener listener){
        streamingPlayer.setErrorListener(listener);
    }

    public int getCurrentPosition(){
        return usingStreamingPlayer ? streamingPlayer.getCurrentPosition() : mediaPlayer.getCurrentPosition();
    }

    public void reset(){
        if (usingStreamingPlayer) {
            streamingPlayer.reset();
        } else {
            mediaPlayer.reset();
        }
    }

    public boolean isPlaying() {
        return usingStreamingPlayer ? streamingPlayer.isPlaying() : mediaPlayer.isPlaying();
    }

    public int getDuration(){
        return usingStreamingPlayer ? streamingPlayer.getDuration() : mediaPlayer.getDuration();
    }
}
