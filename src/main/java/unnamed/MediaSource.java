package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

// Player backend wrapping one MediaPlayer, with a playback speed kept across episodes.
public class MediaSource {
	private final MediaPlayer player = new MediaPlayer();
	private float speed = 1.0f;

	public MediaSource(Context context) {
	}

	public void prepare() throws IOException {
		player.prepare();
	}

	public void pause() {
		player.pause();
	}

	public void start() {
		player.start();
		applySpeed();
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	// Sets the playback speed; it takes effect now only if playing, else at the next start().
	public void setSpeed(float speed) {
		this.speed = speed;
		if (player.isPlaying()) {
			applySpeed();
		}
	}

	// A non-zero speed on a prepared, paused player starts it, so this runs only while playing.
	private void applySpeed() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
		}
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public void setCompletionListener(final CompletionListener listener) {
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(MediaSource.this);
			}
		});
	}

	public void setErrorListener(final SourceErrorListener listener) {
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return listener.onError(MediaSource.this, what, extra);
			}
		});
	}

	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public void reset() {
		player.reset();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public int getDuration() {
		return player.getDuration();
	}
}
