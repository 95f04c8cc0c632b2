package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import unnamed.LearningStreak;

/**
 * The learning streak each start records. The app reads the day from the real clock and compares
 * it with the last day in its file (cfg/LearningDays.cfg), so the test moves that saved day back to
 * let days pass. A restart is a new start with the files on disk: the app's record in memory is
 * dropped, as in a new process.
 */
@RunWith(FreshAppRunner.class)
public class LearningStreakTest {
	private AppStarter app;

	@After
	public void tearDown() {
		if (app != null) {
			app.main.get().markRestarting();
		}
	}

	@Test
	public void eachStartRecordsItsDayOnceAndMilestonesToastOnceAcrossRestarts() throws Exception {
		start();
		assertRecord(1, 1, 1);
		daysPass(1, -1);
		restart();
		assertRecord(2, 2, 2);
		daysPass(1, -1);
		restart();
		assertRecord(3, 3, 3);
		assertToast("Good! You have been learning for 3 days");
		restart();
		assertRecord(3, 3, 3);
		assertFalse(ShadowToast.showedToast("Good! You have been learning for 3 days"));
		daysPass(3, -1);
		restart();
		assertRecord(1, 3, 4);

		String[] names = {"Great! ", "Excellent! ", "Perfect! ", "Perfect! "};
		int[] days = {7, 14, 30, 60};
		for (int i = 0; i < days.length; i++) {
			daysPass(1, days[i] - 1);
			restart();
			assertEquals(days[i], record().getCurrentStreak());
			assertToast(names[i] + "You have been learning for " + days[i] + " days");
		}
		assertEquals(60, record().getMaxStreak());
		assertEquals(8, record().getTotalDays());
	}

	@Test
	public void theDayAfterTheClocksGoForwardCountsAsTheNextDay() throws Exception {
		TimeZone before = TimeZone.getDefault();
		try {
			// A zone where it is about noon now and the clocks went forward an hour late yesterday,
			// so the last midnight came 23 hours after the one before.
			Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			int offset = (12 - now.get(Calendar.HOUR_OF_DAY)) * 3600000;
			Calendar yesterday = Calendar.getInstance(new SimpleTimeZone(offset, "noon"));
			yesterday.add(Calendar.DAY_OF_MONTH, -1);
			TimeZone.setDefault(new SimpleTimeZone(offset - 3600000, "Spring", yesterday.get(Calendar.MONTH),
					yesterday.get(Calendar.DAY_OF_MONTH), 0, 23 * 3600000, (yesterday.get(Calendar.MONTH) + 6) % 12, 1, 0,
					3600000));
			start();
			assertRecord(1, 1, 1);
			daysPass(1, -1);
			restart();
			assertRecord(2, 2, 2);
		} finally {
			TimeZone.setDefault(before);
		}
	}

	private void start() throws Exception {
		ShadowToast.reset();
		app = new AppStarter();
		app.start();
	}

	private void restart() throws Exception {
		// The old process just ends (no onDestroy, so no App.exitApp and its System.exit).
		app.main.get().markRestarting();
		Field instance = LearningStreak.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		start();
	}

	private File file() {
		return new File(app.main.get().getMediaDir(), "cfg/LearningDays.cfg");
	}

	private LearningStreak record() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
			return (LearningStreak) in.readObject();
		}
	}

	/** Moves the saved last day back, as if that many days had passed; a streak >= 0 replaces the saved one. */
	private void daysPass(int days, long streak) throws Exception {
		LearningStreak record = record();
		Field last = LearningStreak.class.getDeclaredField("lastDate");
		last.setAccessible(true);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		long day = format.parse((String) last.get(record)).getTime();
		last.set(record, format.format(new java.util.Date(day - days * 86400000L + 12 * 3600000L)));
		if (streak >= 0) {
			record.setCurrentStreak(streak);
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
			out.writeObject(record);
		}
	}

	private void assertRecord(long current, long max, long total) throws Exception {
		LearningStreak record = record();
		assertEquals(Arrays.asList(current, max, total),
				Arrays.asList(record.getCurrentStreak(), record.getMaxStreak(), record.getTotalDays()));
	}

	private static void assertToast(String text) {
		assertTrue(text, ShadowToast.showedToast(text));
	}
}
