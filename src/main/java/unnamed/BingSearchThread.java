/*
 * Runs one site-restricted web search for eslpod.com pages on a background thread and turns the
 * raw HTML into episodes for OnlineFragment. Episode links found in the page go through
 * EpisodeLister.parseEpisode and are kept by title in insertion order. After each new episode, a
 * growing copy of the results is posted to the fragment's handler. The thread checks for
 * interruption at each link, so OnlineFragment.stopSearch can end it early. A normal finish or a
 * caught exception ends by posting hideProgressRunnable; returning on an interrupt skips that
 * post.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

class BingSearchThread extends Thread {
	final OnlineFragment fragment;
	private String query = null;

	BingSearchThread(OnlineFragment onlineFragment,
			String q) {
		fragment = onlineFragment;
		query = q;
	}

	@Override
	public void run() {
		URL bingUrl = App.getBingUrl();
		if (bingUrl != null) {
			try {
				// The Bing URL is joined directly to the path, so it is expected to end with '/'.
				// The query is encoded as UTF-8, so "job interview" becomes
				// search?q=job+interview+site:eslpod.com.
				URL url = new URL(bingUrl.toString()
						+ "search?q=" + URLEncoder.encode(query, "utf-8") + "+site:eslpod.com");
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection
						.setRequestProperty(
								"User-Agent",
								"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
				// Redirects are not followed, so a 3xx reply fails the 2xx check below and yields
				// no results.
				connection.setInstanceFollowRedirects(false);
				connection.connect();

				int status = connection.getResponseCode();
				// Only 200–299 is read, since HTTP_MULT_CHOICE is 300.
				if (HttpURLConnection.HTTP_OK <= status
						&& status < HttpURLConnection.HTTP_MULT_CHOICE) {
					InputStream is = connection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					// The whole body is buffered first, because links are located by index
					// searches over it.
					StringBuffer buff = new StringBuffer();
					String line;
					while ((line = br.readLine()) != null) {
						buff.append(line).append("\n");
					}
					br.close();
					connection.disconnect();
					Map result = new LinkedHashMap();
					// Starting at -1 works because indexOf treats a negative start as 0.
					int i = -1;
					int start;
					while ((start = buff
							.indexOf(
									"http://www.eslpod.com/website/show_podcast.php?issue_id=",
									i)) != -1) {
						if (isInterrupted()) {
							return;
						}
						// the next search continues from the closing quote
						i = buff.indexOf("\"", start);
						// A link with no closing quote anywhere after it ends the scan.
						if (i == -1) {
							break;
						}
						Episode e = null;
						// The URL runs from the link start up to, but not including, the quote;
						// links that parseEpisode rejects come back null and are skipped.
						e = EpisodeLister.parseEpisode(new URL(buff.substring(start,
								i)));
						if (e != null) {
							// A repeated title overwrites the earlier entry. Each post carries a
							// copy of all episodes found so far, as this thread goes on adding.
							result.put(e.title, e);
							// Once interrupted, no further update is posted.
							if (!isInterrupted()) {
								fragment.handler.post(new SearchResultUpdater(fragment, new LinkedHashMap(result)));
							}
						}
					}
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		fragment.handler.post(fragment.hideProgressRunnable);
	}
}
