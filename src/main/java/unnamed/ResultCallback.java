/*
 * Single-method callback that receives two strings, an action and a result.
 */
package unnamed;

public interface ResultCallback {
	public void onResult(String action, String result);
}
