/*
 * Serves the media-control interface on the service side by keeping one ServiceTask per registered
 * caller in the SparseArray that MainService hands out, keyed by the id that registerCallback
 * returns. Each per-id method looks the task up with task(id). It then either reads a task field
 * or the task's MediaPlayer, or writes a field and pushes it to the player through applySpeed,
 * applyVolume or load. Listeners sit in the task's eight-slot array, where each setter and remover
 * pair shares one fixed slot. An id must come from registerCallback before any other call uses it.
 */
package unnamed;

import android.net.Uri;
import android.os.IInterface;
import android.util.SparseArray;

import com.torsario.myeslpod.MainService;

// Service side of PlayMedia: each registered callback gets a ServiceTask in MainService, addressed by its id.
public class MediaBinder extends PlayMediaStub {
	/**
	 * Pre-incremented, so the first id handed out is 1 and later ids count up; nothing here
	 * decrements it.
	 */
	private static int lastId;
	private final MainService service;

	public MediaBinder(MainService service) {
		this.service = service;
	}

	/**
	 * Every lookup and registerCallback go through this map from MainService.
	 */
	private SparseArray tasks() {
		return MainService.getActiveTasks(service);
	}

	/**
	 * The SparseArray keys are ints, so the long id is narrowed; registerCallback only hands out
	 * int values. An id with no entry gives null from get.
	 */
	private ServiceTask task(long id) {
		return (ServiceTask) tasks().get((int) id);
	}

	/**
	 * Overwrites whatever listener the slot held; a null listener clears the slot.
	 */
	private void keep(long id, int slot, IInterface listener) {
		task(id).listeners[slot] = listener;
	}

	private void drop(long id, int slot, IInterface listener) {
		IInterface[] listeners = task(id).listeners;
		// Matched by binder rather than by object, because the stub classes wrap each incoming
		// remote binder in a new proxy object, so two calls with one listener give different
		// objects that share one asBinder. A slot holding a different listener, or a null
		// argument, is left unchanged.
		if (listeners[slot] != null && listener != null && listeners[slot].asBinder() == listener.asBinder()) {
			listeners[slot] = null;
		}
	}

	public int getCount() {
		return tasks().size();
	}

	public String getTitle() {
		return String.valueOf(service.getApplicationInfo().loadLabel(service.getPackageManager()));
	}

	public long registerCallback(IMediaCallback callback) {
		// Example: the first registration stores its task under 1 and returns 1, the next under 2.
		int id = ++lastId;
		tasks().put(id, new ServiceTask(callback));
		return id;
	}

	public void release(long id) {
		MainService.cancelTaskById(service, id);
	}

	public boolean isEnabled(long id) {
		// The only per-id method here that does not dereference the task, so it can test whether
		// the id has an entry.
		return task(id) != null;
	}

	public boolean isLooping(long id) {
		return task(id).player.isLooping();
	}

	public boolean isPaused(long id) {
		return task(id).state == ServiceTask.PAUSED;
	}

	public boolean isReady(long id) {
		// READY, PLAYING and PAUSED all count as ready; only IDLE does not.
		return task(id).state != ServiceTask.IDLE;
	}

	public float getTempo(long id) {
		return task(id).tempo;
	}

	public float getRate(long id) {
		return task(id).rate;
	}

	public float getDuration(long id) {
		return task(id).player.getDuration();
	}

	public float getVolume(long id) {
		return task(id).volume;
	}

	public int getState(long id) {
		return task(id).state;
	}

	public int getPosition(long id) {
		return task(id).player.getCurrentPosition();
	}

	public void play(long id) {
		ServiceTask t = task(id);
		t.player.start();
		t.state = ServiceTask.PLAYING;
		// Called after start because applySpeed only acts while the player is playing; before
		// start it would do nothing.
		t.applySpeed();
	}

	public void pause(long id) {
		ServiceTask t = task(id);
		t.player.pause();
		t.state = ServiceTask.PAUSED;
	}

	public void stop(long id) {
		ServiceTask t = task(id);
		t.player.stop();
		// Back to IDLE, so isReady reports false until setSource or setDataSource loads again.
		t.state = ServiceTask.IDLE;
	}

	public void reset(long id) {
		ServiceTask t = task(id);
		t.player.reset();
		t.state = ServiceTask.IDLE;
	}

	// skip goes to the end of the range (of the media without one), rewind to its start
	public void skip(long id) {
		ServiceTask t = task(id);
		// Example: with to = 5000 this seeks to 5000 ms; with to = 0, the default, it seeks to the
		// player's duration.
		t.player.seekTo(t.to > 0 ? (int) t.to : t.player.getDuration());
	}

	public void rewind(long id) {
		ServiceTask t = task(id);
		t.player.seekTo((int) t.from);
	}

	// positions in milliseconds
	public void setRange(long id, float from, float to) {
		ServiceTask t = task(id);
		t.from = from;
		t.to = to;
		// Seeks to from right away; the task's completion handler also seeks back to from for each
		// repeat, and only skip reads to.
		t.player.seekTo((int) from);
	}

	public void setRepeat(long id, int count) {
		// Consumed by the task's completion handler, one per finished play; for example 2 gives
		// two more plays from the start of the range.
		task(id).repeat = count;
	}

	public void setLoopCount(long id, int count) {
		task(id).loopCount = count;
	}

	public void setSpeed(long id, float speed) {
		ServiceTask t = task(id);
		t.speed = speed;
		// The speed is stored even when not playing, and play applies it after starting.
		t.applySpeed();
	}

	public void setPitch(long id, float pitch) {
		// Stored on the task only; no call here passes pitch to the player.
		task(id).pitch = pitch;
	}

	public void setVolume(long id, float level) {
		ServiceTask t = task(id);
		// applyVolume sends 0 while muted, so a level set while muted is kept and heard once
		// muting is turned off.
		t.volume = level;
		t.applyVolume();
	}

	public void setMuted(long id, boolean muted) {
		ServiceTask t = task(id);
		t.muted = muted;
		t.applyVolume();
	}

	public void setSource(long id, Uri source) {
		// load resets the player, uses the Uri when it is not null, and otherwise the path, which
		// is why the unused argument is null.
		task(id).load(service, source, null);
	}

	public void setDataSource(long id, String source) {
		task(id).load(service, null, source);
	}

	public void setChannel(long id, int channel) {
		task(id).channel = channel;
	}

	public void setLooping(long id, boolean looping) {
		task(id).player.setLooping(looping);
	}

	public void setOnStartListener(long id, IEventListener listener) {
		// Slots 0 to 7 follow the order of the task's listener array; each remove method below
		// must pass the same slot as its setter.
		keep(id, 0, listener);
	}

	public void setOnStopListener(long id, IErrorListener listener) {
		keep(id, 1, listener);
	}

	public void setOnSeekListener(long id, IStateListener listener) {
		keep(id, 2, listener);
	}

	public void setOnPauseListener(long id, IProgressListener listener) {
		keep(id, 3, listener);
	}

	public void setOnEndListener(long id, EndListener listener) {
		keep(id, 4, listener);
	}

	public void setOnErrorListener(long id, ErrorListener listener) {
		keep(id, 5, listener);
	}

	public void setOnBufferListener(long id, BufferListener listener) {
		keep(id, 6, listener);
	}

	public void setOnProgressListener(long id, IInfoListener listener) {
		keep(id, 7, listener);
	}

	public void removeOnStartListener(long id, IEventListener listener) {
		drop(id, 0, listener);
	}

	public void removeOnStopListener(long id, IErrorListener listener) {
		drop(id, 1, listener);
	}

	public void removeOnSeekListener(long id, IStateListener listener) {
		drop(id, 2, listener);
	}

	public void removeOnPauseListener(long id, IProgressListener listener) {
		drop(id, 3, listener);
	}

	public void removeOnEndListener(long id, EndListener listener) {
		drop(id, 4, listener);
	}

	public void removeOnErrorListener(long id, ErrorListener listener) {
		drop(id, 5, listener);
	}

	public void removeOnBufferListener(long id, BufferListener listener) {
		drop(id, 6, listener);
	}

	public void removeOnProgressListener(long id, IInfoListener listener) {
		drop(id, 7, listener);
	}
}
