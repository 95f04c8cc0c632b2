/*
 * ViewHolder caches one row's child views, found once by id and kept as the row's tag by
 * EpisodeAdapter.getView, so recycled rows skip the lookups. A field is null when the inflated
 * layout lacks that id. The adapter checks for null on itemLayout, tag1View, favorButton,
 * progressView and downloadPauseIcon, but treats titleView and selectBox as always present.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsario.myeslpod.R;

class ViewHolder {
	final EpisodeAdapter adapter;
	LinearLayout itemLayout;
	TextView titleView;
	TextView tag1View;
	TextView tag2View;
	TextView tag3View;
	ImageButton favorButton;
	TextView progressView;
	CheckBox selectBox;
	ImageView downloadPauseIcon;

	ViewHolder(EpisodeAdapter episodeAdapter, View v) {
		adapter = episodeAdapter;
		itemLayout = (LinearLayout) v.findViewById(R.id.item);
		titleView = (TextView) v.findViewById(R.id.title);
		tag1View = (TextView) v.findViewById(R.id.tag1);
		tag2View = (TextView) v.findViewById(R.id.tag2);
		tag3View = (TextView) v.findViewById(R.id.tag3);
		favorButton = (ImageButton)v.findViewById(R.id.favor);
		progressView = (TextView)v.findViewById(R.id.progress);
		selectBox = (CheckBox) v.findViewById(R.id.select);
		downloadPauseIcon = (ImageView) v.findViewById(R.id.download_pause);
	}
}
