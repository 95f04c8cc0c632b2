package unnamed;

// Told by FavoriteManager when the favourites filter flips or one star changes.
public interface FavoriteListener {
	void onFavoritesChanged();

	void onFavoriteStateChanged();
}
