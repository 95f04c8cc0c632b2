/*
 * Keeps one ongoing notification, id 1, in step with playback and turns its button taps into
 * player commands. init must run first. It stores the context and prefs and picks a stream-capable
 * PlayerManager on API 16+ with CHANGE_PLAY_SPEED on, or a plain one otherwise. It also wires
 * completion and error listeners that all lead back to the static instance. The active episode is
 * read from prefs, with the local PLAYING_EPISODE taking precedence over ONLINE_PLAYING_EPISODE.
 * All state is static and shared with the single instance registered as a PlaybackObserver.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torsario.myeslpod.MainActivity;
import com.torsario.myeslpod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerNotification implements PlaybackObserver {
	private static PlayerManager player;
	/**
	 * This one Notification object is changed and re-posted under id 1 by every method that
	 * updates it.
	 */
	private static Notification notification = new Notification();
	private static RemoteViews remoteViews;
	private static NotificationManager notificationManager;
	private static Context context;
	private static SharedPreferences prefs;
	static PlayerNotification instance = new PlayerNotification();
	/**
	 * Created when the class loads, so it is bound to the looper of the thread that first uses
	 * this class.
	 */
	private static Handler handler = new Handler();

	public static void init(Context ctx) {
		context = ctx;
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		boolean fastMode = prefs.getBoolean("CHANGE_PLAY_SPEED", true);
		// The stream player and its own listener types are used only on API 16+ with
		// CHANGE_PLAY_SPEED true (default true); otherwise the MediaPlayer listeners are set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && fastMode) {
			player = PlayerManager.getInstanceWithContext(ctx);
			player.setStreamListener(new PlayerCompletionListener());
			player.setErrorListener(new PlayerErrorListener());
		} else {
			player = PlayerManager.getInstance();
			player.setOnCompletionListener(new MediaCompletionListener());
			player.setOnErrorListener(new MediaErrorListener());
		}
		notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PlayerManager.addListener(instance);
	}

	/**
	 * Has no effect before init. The collapsed view's text changes only once getNotification has
	 * set a content view; the ticker is set and the notification re-posted either way.
	 */
	public static void setTicker(String text) {
		if (notificationManager != null) {
			if (notification.contentView != null) {
				notification.contentView.setTextViewText(R.id.notifTxt, text);
			}
			notification.tickerText = text;
			notificationManager.notify(1, notification);

		}
	}

	public static void showMainNotification(Context ctx) {
		if (notificationManager != null) {
			Intent intent;
			// An application context opens MainActivity; any other context reopens its own
			// activity class. FLAG_CANCEL_CURRENT replaces any earlier pending intent with request
			// code 0.
			if (ctx.getApplicationContext() == ctx) {
				intent = new Intent(ctx, MainActivity.class);
			} else {
				intent = new Intent(ctx, ctx.getClass());
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notification.contentIntent = PendingIntent.getActivity(ctx, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			notificationManager.notify(1, notification);
		}
	}

	/**
	 * Like showMainNotification, but it always targets ctx's own class and passes playedEpisode as
	 * the currEpisode extra.
	 */
	public static void notifyEpisode(Context ctx, String playedEpisode, String notifyTxt, List playList) {
		if (notificationManager != null) {
			Intent intent = new Intent(ctx, ctx.getClass());
			intent.putExtra("currEpisode", playedEpisode);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notification.contentIntent = PendingIntent.getActivity(ctx, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			notificationManager.notify(1, notification);
		}
	}

	@TargetApi(16)
	public static Notification getNotification() {
		// Views, receivers and button intents are set up only on the first call; later calls only
		// re-apply flags, icon and content view.
		if (remoteViews == null) {
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.notification);
			// The expanded layout and transport buttons exist only on API 16+, while the EXIT
			// button is wired on every version.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification.bigContentView = remoteViews;
				notification.priority = Notification.PRIORITY_MAX;
				registerButtons();
			}
			context.registerReceiver(
					receiver,
					new IntentFilter("EXIT"));
			remoteViews.setOnClickPendingIntent(
					R.id.exit,
					PendingIntent
							.getBroadcast(
									context,
									0,
									new Intent("EXIT"),
									0));
		}
		// Ongoing, so the user cannot clear it; plain assignment also drops any other flags.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.tiny_icon;
		notification.contentView = remoteViews;
		return notification;
	}

	/**
	 * Needs getNotification to have run on API 16+, since bigContentView is set only there. Online
	 * play uses isStreaming and local play uses player.isPlaying, with the pause icon shown while
	 * active. The repeat icon is the B image for "b", the AB image for "ab", and the A image for
	 * anything else.
	 */
	@Override
	@TargetApi(16)
	public void onPlayerUpdate() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (isOnlinePlaying()) {
				if (PlayerManager.isStreaming()) {
					notification.bigContentView.setImageViewResource(
							R.id.play,
							android.R.drawable.ic_media_pause);
				} else {
					notification.bigContentView.setImageViewResource(
							R.id.play,
							android.R.drawable.ic_media_play);
				}
			}
			else {
				if (player.isPlaying()) {
					notification.bigContentView.setImageViewResource(
							R.id.play,
							android.R.drawable.ic_media_pause);
				} else {
					notification.bigContentView.setImageViewResource(
							R.id.play,
							android.R.drawable.ic_media_play);
				}
			}
			if ("b".equals(PlayerManager.getRepeatState())) {
				notification.bigContentView
						.setImageViewResource(R.id.playRepeat,
								R.drawable.notify_b);
			} else if ("ab".equals(PlayerManager.getRepeatState())) {
				notification.bigContentView.setImageViewResource(
						R.id.playRepeat, R.drawable.notify_ab);
			} else {
				notification.bigContentView.setImageViewResource(
						R.id.playRepeat, R.drawable.notify_a);
			}
			if (notificationManager != null) {
				notificationManager.notify(1, notification);
			}
		}
	}

	/**
	 * Each action gets a receiver registration and a broadcast PendingIntent on its button, all
	 * with request code 0. The intents differ by action, so they do not replace one another.
	 */
	private static void registerButtons() {
		context.registerReceiver(receiver,
				new IntentFilter("playPrev"));
		remoteViews.setOnClickPendingIntent(R.id.playPrev,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"playPrev"), 0));
		context.registerReceiver(receiver,
				new IntentFilter("play"));
		remoteViews.setOnClickPendingIntent(R.id.play, PendingIntent
				.getBroadcast(context, 0, new Intent("play"), 0));
		context.registerReceiver(receiver,
				new IntentFilter("playBack"));
		remoteViews.setOnClickPendingIntent(R.id.playBack,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"playBack"), 0));
		context.registerReceiver(receiver,
				new IntentFilter("playRepeat"));
		remoteViews.setOnClickPendingIntent(R.id.playRepeat,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"playRepeat"), 0));
		context.registerReceiver(receiver,
				new IntentFilter("playForward"));
		remoteViews.setOnClickPendingIntent(R.id.playForward,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"playForward"), 0));
		context.registerReceiver(receiver,
				new IntentFilter("playNext"));
		remoteViews.setOnClickPendingIntent(R.id.playNext,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"playNext"), 0));
	}

	/**
	 * Local playback takes precedence. For online playback, a position of 0 falls back to the
	 * buffered position. Being within 1000 of the duration counts as finished: duration 300000 and
	 * pos 299500 differ by 500, so it advances, but only on Wi-Fi or with
	 * PLAY_ONLINE_WITHOUT_WIFI. A pos of 120000 instead pauses at 120000.
	 */
	final void syncPlayback() {
		if (prefs.getString("PLAYING_EPISODE", "").length() != 0) {
			PlayerManager.onLocalCompletion();
		}
		else if (prefs.getString("ONLINE_PLAYING_EPISODE", "").length() != 0) {
			int pos = player.getCurrentPosition();
			if (pos == 0) {
				pos = PlayerManager.bufferedPosition.get();
			}
			if (Math.abs(player.getDuration() - pos) < 1000) {
				if (NetworkUtils.isWifiConnected(context) || prefs.getBoolean("PLAY_ONLINE_WITHOUT_WIFI", false)) {
					PlayerManager.onOnlineCompletion();
				}
			}
			else if (pos < player.getDuration()) {
				PlayerManager.pauseAt(pos);
			}
		}
	}

	/**
	 * Listeners may fire off the main thread; in that case syncPlayback is posted through the
	 * static handler instead of called directly.
	 */
	public void onPlaybackComplete() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			syncPlayback();
		} else {
			handler.post(new PlaybackRunnable(this));
		}
	}

	/**
	 * Resetting and returning true tells the player the error was handled.
	 */
	public boolean onPlaybackError() {
		player.reset();
		return true;
	}

	@Override
	public void onPlaybackStart() {

	}

	private static boolean isOnlinePlaying() {
		return prefs.getString("ONLINE_PLAYING_EPISODE", "").length() != 0;
	}

	/**
	 * Although declared after the other statics, it is set when the class loads, before init or
	 * getNotification can register it.
	 */
	static BroadcastReceiver receiver = new NotificationActionReceiver();

	/**
	 * Seek and repeat actions go straight to PlayerManager. Every other action goes to the local
	 * episode if PLAYING_EPISODE is set, else to the online one, else is dropped. The intent's
	 * action must not be null.
	 */
	protected static void handleIntent(Intent intent) {
		if (intent.getAction().equals("playBack")) {
			PlayerManager.playBack();
		} else if (intent.getAction().equals("playRepeat")) {
			PlayerManager.playRepeat();
		} else if (intent.getAction().equals("playForward")) {
			PlayerManager.playForward();
		} else {
			String playing = prefs.getString("PLAYING_EPISODE",
					"");
			if (playing.length() != 0) {
				handlePlayingEpisode(intent, playing);
			} else {
				playing = prefs.getString("ONLINE_PLAYING_EPISODE",
						"");
				if (playing.length() != 0) {
					handleOnlineEpisode(intent, playing);
				}
			}
		}
	}

	/**
	 * Needs a non-empty selection from the main activity. PlayerManager.init gets the playing
	 * title and the selected titles, and if init fails a toast is shown instead of acting.
	 */
	private static void handlePlayingEpisode(Intent intent, String playing) {
		Set<String> selection = App.mainActivity
				.getOnlineSelection();
		if (!selection.isEmpty()) {
			ArrayList<String> titles = new ArrayList<>(
					selection);
			if (!PlayerManager.init(
					context,
					playing,
					titles)) {
				if (context != null) {
					Toast.makeText(
							context,
							App.mainActivity
									.getString(R.string.initMediaPlayerErr),
							Toast.LENGTH_LONG).show();
				}
			} else {
				if (intent.getAction().equals(
						"playPrev")) {
					PlayerManager.playPrev();
				} else if (intent.getAction().equals(
						"play")) {
					play();
				} else if (intent.getAction().equals(
						"playNext")) {
					PlayerManager.playNext();
				}
			}
		}
	}

	/**
	 * Builds three parallel lists in the map's iteration order. An empty string stands in for a
	 * missing link URL so the indexes stay aligned.
	 */
	private static void handleOnlineEpisode(Intent intent,
											String playing) {
		Map<String, Episode> selection = App.mainActivity
				.getOnlineMap();
		if (!selection.isEmpty()) {
			List<String> titles = new ArrayList<>();
			List<String> urls = new ArrayList<>();
			List<String> streamUrls = new ArrayList<>();
			for (Episode ep : selection.values()) {
				titles.add(ep.title);
				if (ep.linkUrl != null) {
					urls.add(ep.linkUrl.toString());
				}
				else {
					urls.add("");
				}
				streamUrls.add(ep.audioUrl.toString());
			}
			// If the stored title is no longer in the map, for example "X" with titles [A, B],
			// playback restarts at A from position 0.
			if (!titles.contains(playing)) {
				SharedPreferences.Editor ed = prefs.edit();
				ed.putInt(
						"PLAYING_POSITION",
						0);
				ed.commit();
				playing = titles.isEmpty() ? "" : titles.get(0);
			}
			if (!PlayerManager.init(
					context,
					playing,
					titles)) {
				if (context != null) {
					Toast.makeText(
							context,
							App.mainActivity
									.getString(R.string.initMediaPlayerErr),
							Toast.LENGTH_LONG).show();
				}
			} else {
				// The stream playlist is set before any navigation, so prev, next and resume act
				// on the current map.
				PlayerManager.setPlaylist(streamUrls, handler, false, null);
				if (intent.getAction().equals(
						"playPrev")) {
					PlayerManager.playPrevOnline();
				} else if (intent.getAction().equals(
						"play")) {
					resume();
				} else if (intent.getAction().equals(
						"playNext")) {
					PlayerManager.playNextOnline();
				}
			}
		}
	}

	/**
	 * Loads only when nothing is loaded. A failed load skips to the next online episode; otherwise
	 * PLAYING_POSITION is restored before saving and broadcasting.
	 */
	private static void resume() {
		if (!PlayerManager.isLoaded()) {
			if (!PlayerManager.loadOnlineEpisode()) {
				PlayerManager.playNextOnline();
				return;
			}
			PlayerManager.setPosition(prefs
					.getInt("PLAYING_POSITION", 0));
		}
		PlayerManager.saveAndBroadcastOnline();
	}

	/**
	 * Local counterpart of resume. It seeks the player directly to the saved position and skips to
	 * the next local episode if loading fails.
	 */
	private static void play() {
		if (!PlayerManager.isLoaded()) {
			if (!PlayerManager.loadLocalEpisode()) {
				PlayerManager.playNext();
				return;
			}
			player.seekTo(prefs.getInt(
					"PLAYING_POSITION", 0));
		}
		PlayerManager.play();
	}
}
