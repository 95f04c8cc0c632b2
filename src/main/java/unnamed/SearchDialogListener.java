/*
 * Starts a search when the search dialog's confirm button is clicked. It reads the engine choice
 * and query from the dialog view, swaps the host's episode list for a fresh, empty result list,
 * puts the UI into a busy state and calls host.startSearch. The shared static
 * OnlineFragment.searchResults is cleared and wrapped by a new EpisodeAdapter, which
 * SearchResultUpdater later fills. The engine choice is saved to the SEARCH_ENGINE preference and
 * the search is reported to analytics.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.torsario.myeslpod.R;

class SearchDialogListener implements DialogInterface.OnClickListener {
	final OnlineFragment host;
	// 记录搜索的词
	String query = null;
	// 储存在<? extends Dialog>的弹出框中的视图对象
	private View view = null;

	SearchDialogListener(OnlineFragment fragment, View view) {
		host = fragment;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RadioButton localButton = (RadioButton) view.findViewById(R.id.local);
		RadioButton googleButton = (RadioButton) view.findViewById(R.id.google);
		RadioButton bingButton = (RadioButton) view.findViewById(R.id.bing);

		// If no button is checked, host.searchEngine keeps its previous value.
		if (localButton.isChecked() == true) {
			host.searchEngine = "LOCAL";
		} else if (googleButton.isChecked() == true) {
			host.searchEngine = "GOOGLE";
		} else if (bingButton.isChecked() == true) {
			host.searchEngine = "BING";
		}

		EditText searchInput = (EditText) view.findViewById(R.id.search);
		query = searchInput.getText().toString();
		query = query.trim();
		// A blank or whitespace-only query returns before any view changes, although the engine
		// choice above has already been set on the host.
		if ((query == null) || (query.length() <= 0)) {
			return;
		}

		host.searchList.setVisibility(View.VISIBLE);
		host.episodeList.setVisibility(View.GONE);

		OnlineFragment.searchResults.clear();

		// 每次点击search按钮都要刷新Adapter
		host.searchAdapter = new EpisodeAdapter(App.getMainActivity(),
				R.layout.item, OnlineFragment.searchResults, true);
		host.searchList.setAdapter(host.searchAdapter);
		host.searchAdapter.setSelectVisibility(View.VISIBLE);
		host.searchAdapter.notifyDataSetChanged();

		host.returnButton.setVisibility(View.VISIBLE);
		host.progressBar.setVisibility(View.VISIBLE);
		// While results load, the menu item is disabled and its icon dimmed to alpha 130 out of
		// 255.
		host.menuItem.setEnabled(false);

		Drawable icon = host.menuItem.getIcon();
		if (icon != null) {
			icon.setAlpha(130);
		}

		// Must be true before startSearch, because SearchResultUpdater drops posted results while
		// host.searching is false.
		host.searching = true;
		host.refreshAllButton.setVisibility(View.GONE);
		host.startSearch(query);

		// The detail text is the engine and the query joined by a colon, for example GOOGLE:hello.
		AnalyticsReporter.sendWithDetail(App.getMainActivity(), "ONLINE", "ONLINE_SEARCH", host.searchEngine + ":" + query);
		// 储存搜索引擎模式
		host.prefs.edit().putString("SEARCH_ENGINE", host.searchEngine).commit();
	}
}
