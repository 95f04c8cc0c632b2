/*
 * Feeds a list view from a map of dictionary words, showing each key as a row title with a
 * checkbox, and tracks which keys are checked. Rows are found by position in the map's key order,
 * so that iteration order is the order shown. Each checkbox carries its key as a tag, so the click
 * listener can update the shared selection set.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torsario.myeslpod.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * DictAdapter
 * Provides working with my dictionary list
 */
public class DictAdapter extends BaseAdapter {
    private Activity activity = null;
    /**
     * Holds the checked keys. The checkbox listener writes it, and getView reads it to restore the
     * check state on recycled rows.
     */
    Set selected = new HashSet();

    private DictCheckListener checkListener;

    private Map data;

    public DictAdapter(Activity activity, Map data) {
        this.activity = activity;
        this.data = data;
    }

    public Set getSelected() {
        return selected;
    }

    public void setData(Map data) {
        this.data = data;
    }

    public void clearSelection() {
        selected.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Each call builds an array of every key. For keys a, b, c, position 2 gives c, and a
        // position past the end gives an empty string.
        return position < data.size() ? data.keySet().toArray()[position] : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DictViewHolder holder;
        String key = "";

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.dict_item, parent, false);
        }
        // A recycled row already carries its holder in its tag. A freshly inflated row has none,
        // so a holder and click listener are created and attached once.
        holder = (DictViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new DictViewHolder(this, convertView);
            convertView.setTag(holder);
            checkListener = new DictCheckListener(this);
            holder.checkBox.setOnClickListener(checkListener);
        }

        if (position < data.size()) {
            key = (String) data.keySet().toArray()[position];
            holder.title.setText(key);
            // The key on the checkbox tag tells DictCheckListener which word was toggled.
            holder.checkBox.setTag(key);
            if (selected.contains(key)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        return convertView;
    }
}
