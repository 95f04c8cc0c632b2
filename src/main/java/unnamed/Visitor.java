/*
 * Single-item callback; CallbackList.forEach calls accept once per stored item.
 */
package unnamed;

public interface Visitor {
    void accept(Object item);
}
