/*
 * FavoriteManager is static state shared across the app: the stored favourite titles, a
 * "favourites only" flag persisted under the FAVORITE preference, and a set of listeners. Two
 * kinds of events reach the listeners. toggleFavorite flips the flag and calls onFavoritesChanged.
 * onFavor and notifyFavoritesChanged report that one title was marked or unmarked, through
 * onFavoriteStateChanged. loadFavorites fills the store and reads the flag from preferences.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torsario.myeslpod.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FavoriteManager {
	private static FavoriteStore store = new FavoriteStore();
	private static boolean favoriteOn;
	/**
	 * A HashSet, so adding the same listener twice registers it only once.
	 */
	private static Set listeners = new HashSet();

	public static void loadFavorites() {
		store.load("Favorite.xml");
		favoriteOn = PreferenceManager.getDefaultSharedPreferences(App.getMainActivity()).getBoolean("FAVORITE", false);
	}

	/**
	 * The flag is written to preferences inside updateIcon, so every toggle is persisted.
	 */
	static void toggleFavorite(MenuItem item) {

		if (favoriteOn) {
			favoriteOn = false;
		} else {
			favoriteOn = true;
		}

		updateIcon(item);

		for (Iterator it = listeners.iterator(); it.hasNext();) {
			FavoriteListener listener = (FavoriteListener) it.next();
			listener.onFavoritesChanged();
		}
	}

	public static void addListener(FavoriteListener favoriteListener) {
		listeners.add(favoriteListener);
	}

	public static void removeFavorite(String episode) {
		store.unmark(episode);
	}

	/**
	 * Despite its name, unmark is passed through to the store unchanged. The analytics event is
	 * sent only when it is false, which is how onFavor calls it.
	 */
	public static void setFavorite(String episode, boolean unmark) {
		store.set(episode, unmark);
		
		if (!unmark) {
			AnalyticsReporter.sendSimple(App.mainActivity, "FAVORITE_EPISODE", episode);
		}
	}

	public static void notifyFavoritesChanged() {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			FavoriteListener listener = (FavoriteListener) it.next();
			listener.onFavoriteStateChanged();
		}
	}

	public static void updateIcon(MenuItem item) {
		if (favoriteOn) {
			item.setIcon(R.drawable.title_bar_favorite_on);
		} else {
			item.setIcon(R.drawable.title_bar_favorite_off);
		}
		PreferenceManager.getDefaultSharedPreferences(App.getMainActivity()).edit().putBoolean("FAVORITE", favoriteOn).commit();
	}

	public static void removeListener(FavoriteListener favoriteListener) {
		listeners.remove(favoriteListener);
	}

	public static boolean isFavorite(String episode) {
		return store.contains(episode);
	}

	static void saveFavorites() {
		store.save();
	}

	static boolean isFavoriteOnly() {
		return favoriteOn;
	}

	public static void onFavor(View v) {
		ImageButton favorButton = (ImageButton) v;
		if (favorButton != null) {
			// The title is read from the R.id.title view found two parents above the button, so
			// this depends on that nesting in the row layout.
			String title = ((TextView) ((View) favorButton.getParent()
					.getParent()).findViewById(R.id.title)).getText()
					.toString();
	
			if (FavoriteManager.isFavorite(title)) {
				favorButton.setImageResource(R.drawable.favorite_off);
				FavoriteManager.removeFavorite(title);
			} else {
				favorButton.setImageResource(R.drawable.favorite_on);
				FavoriteManager.setFavorite(title, false);
			}
		}
	
		// Listeners are notified even when the cast view is null.
		FavoriteManager.notifyFavoritesChanged();
	}
}
