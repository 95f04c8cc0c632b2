/*
 * Copies a row checkbox's state into the adapter's selected set. The key comes from the checkbox
 * tag and is added when the box is checked and removed when it is unchecked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class DictCheckListener implements View.OnClickListener {
    final DictAdapter adapter;

    DictCheckListener(DictAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String key;

        CheckBox checkBox = (CheckBox) v;
        key = (String) v.getTag();
        if (checkBox.isChecked()) {
            adapter.selected.add(key);
        } else {
            adapter.selected.remove(key);
        }
    }
}
