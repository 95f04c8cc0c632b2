/*
 * Callback that TagManager.onTag calls on each listener with a title.
 */
package unnamed;

public interface TagListener {
	public void onTag(String title);
}
