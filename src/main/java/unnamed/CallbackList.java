/*
 * Keeps items in add order; forEach visits a copy, so a visitor may add items without disturbing
 * the walk.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class CallbackList {
    private List items = new ArrayList();

    public void forEach(Visitor visitor) {
        for (Object each : new ArrayList(items)) {
            visitor.accept(each);
        }
    }

    public void add(Object item) {
        items.add(item);
    }
}
