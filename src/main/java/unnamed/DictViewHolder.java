/*
 * Caches a dictionary row's title and checkbox, looked up by id once when the row gets its holder,
 * so getView avoids repeating the view search.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torsario.myeslpod.R;

class DictViewHolder {
    final DictAdapter adapter;

    TextView title = null;
    CheckBox checkBox = null;

    DictViewHolder(DictAdapter adapter, View v) {
        this.adapter = adapter;
        title = (TextView) v.findViewById(R.id.title);
        checkBox = (CheckBox) v.findViewById(R.id.select);
    }
}
