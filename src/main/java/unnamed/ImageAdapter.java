/*
 * Shows page bitmaps in a list, using the list passed in by the caller.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Rendered PDF pages shown as a list, one ImageView per page bitmap in arrival order.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List pages;

	public ImageAdapter(Context context, List pages) {
		this.context = context;
		this.pages = pages;
	}

	public void addPage(Bitmap page) {
		// This adds to the caller's list. The list view shows the new page only after
		// notifyDataSetChanged.
		pages.add(page);
	}

	public int getCount() {
		return pages.size();
	}

	public Object getItem(int position) {
		return pages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			// Adjusting the view bounds keeps each page's aspect ratio when it is scaled to the
			// list's width.
			view.setAdjustViewBounds(true);
		}
		// Runs for new and recycled views alike, so a reused view never shows another page's
		// bitmap.
		view.setImageBitmap((Bitmap) pages.get(position));
		return view;
	}
}
