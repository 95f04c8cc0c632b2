/*
 * Binds MainService and reaches its binder two ways: directly, and through a forwarding handle
 * that forces the proxy path. The same session checks run over each. Two registered callbacks get
 * separate players whose readiness, state and position do not affect each other, and releasing
 * both brings the count back to zero.
 */
package com.torsario.myeslpod;

import static com.torsario.myeslpod.DetailTest.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.IMediaCallback;
import unnamed.MediaBinder;
import unnamed.PlayMedia;
import unnamed.PlayMediaStub;

/** The speed-control binder MainService serves: one player per registered session. */
@RunWith(FreshAppRunner.class)
public class MediaBinderTest {

	/** A client's callback object. */
	static class Callback extends Binder implements IMediaCallback {
		/**
		 * Returns the Binder itself, as IInterface requires of a local object, so this object can
		 * stand as the client's callback.
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/** Stands for the binder as another process holds it: no local interface, every call a transaction. */
	static class RemoteHandle extends Binder {
		private final IBinder target;

		RemoteHandle(IBinder target) {
			this.target = target;
		}

		/**
		 * Each call the proxy makes arrives here as a parcelled transaction and is passed
		 * unchanged to the real binder, so MediaBinder produces the reply.
		 */
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			return target.transact(code, data, reply, flags);
		}
	}

	@After
	public void stopAppThreads() {
		// Delegates to DetailTest's teardown, which ends the app threads the start left running.
		new DetailTest().stopAppThreads();
	}

	@Test
	public void boundServiceRunsEachSessionOnItsOwnPlayerLocallyAndThroughTransactions() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(90000, 0));
		AppStarter starter = new AppStarter();
		starter.start();
		File audio = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.mp3");
		Files.write(audio.toPath(), new byte[4096]);

		IBinder binder = starter.service.get().onBind(new Intent(RuntimeEnvironment.getApplication(), MainService.class));
		PlayMedia local = PlayMediaStub.asInterface(binder);
		assertTrue(local instanceof MediaBinder);
		// The handle has no local interface, so asInterface returns the proxy rather than
		// MediaBinder.
		PlayMedia remote = PlayMediaStub.asInterface(new RemoteHandle(binder));
		assertEquals("unnamed.PlayMediaProxy", remote.getClass().getName());

		// The count is back to 0 at the end of each pass, so both passes start with no sessions
		// and expect 2 after registering.
		for (PlayMedia media : new PlayMedia[] { local, remote }) {
			long id = media.registerCallback(new Callback());
			long other = media.registerCallback(new Callback());
			assertEquals(2, media.getCount());
			assertTrue(media.isEnabled(id));
			assertFalse(media.isReady(id));

			media.setDataSource(id, audio.getPath());
			assertTrue(media.isReady(id));
			assertEquals(90000f, media.getDuration(id), 0);
			media.play(id);
			advance(3000);
			// After 3000 ms of play, state 2 and position 3000 belong to id alone; the other
			// session stays at state 0 and not ready.
			assertEquals(2, media.getState(id));
			assertEquals(3000, media.getPosition(id));
			assertFalse(media.isReady(other));
			assertEquals(0, media.getState(other));

			media.pause(id);
			// While paused, 2000 more ms pass without moving the position from 3000.
			advance(2000);
			assertTrue(media.isPaused(id));
			assertEquals(3000, media.getPosition(id));

			media.release(id);
			assertFalse(media.isEnabled(id));
			assertTrue(media.isEnabled(other));
			assertEquals(1, media.getCount());
			media.release(other);
			assertEquals(0, media.getCount());
		}
	}
}
