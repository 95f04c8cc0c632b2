package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.IInterface;

import java.io.IOException;

// One playback session served by MediaBinder: one MediaPlayer, the client's listeners and the values it set.
public class ServiceTask implements MediaPlayer.OnCompletionListener {
	static final int IDLE = 0, READY = 1, PLAYING = 2, PAUSED = 3;

	final MediaPlayer player = new MediaPlayer();
	// start, stop, seek, pause, end, error, buffer and progress listener, in the order of PlayMedia
	final IInterface[] listeners = new IInterface[8];
	int state = IDLE, repeat, loopCount, channel;
	float speed = 1, pitch = 1, volume = 1, tempo = 1, rate = 1, from, to;
	boolean muted;

	ServiceTask(IMediaCallback callback) {
		player.setOnCompletionListener(this);
	}

	// Opens a Uri, else a path, and prepares it; a source that cannot be read leaves the session idle.
	void load(Context context, Uri uri, String path) {
		player.reset();
		state = IDLE;
		try {
			if (uri != null) {
				player.setDataSource(context, uri);
			} else if (path != null) {
				player.setDataSource(path);
			} else {
				return;
			}
			player.prepare();
			state = READY;
			applyVolume();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// A speed set on a paused player would start it, so it is applied only while playing.
	void applySpeed() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && player.isPlaying()) {
			player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
		}
	}

	void applyVolume() {
		float level = muted ? 0 : volume;
		player.setVolume(level, level);
	}

	// Plays the range again while repeats are left.
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (repeat > 0) {
			repeat--;
			mp.seekTo((int) from);
			mp.start();
		} else {
			state = READY;
		}
	}

	public void cancel() {
		player.release();
	}
}
