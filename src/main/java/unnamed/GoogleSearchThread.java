/*
 * Runs a site-restricted web search for the query on a background thread, downloads the result
 * page and turns each episode link in it into an Episode through EpisodeLister.parseEpisode.
 * Redirects are followed by hand in a loop. A 2xx page is read whole and scanned link by link.
 * After each parsed episode, a snapshot of everything found so far is posted to the host's handler
 * as a SearchResultUpdater. Interrupting the thread stops both the redirect loop and the scan. The
 * host's hideProgressRunnable is posted when the loop ends or an IO or index error is caught, but
 * not when an interrupt cuts the scan short.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

// 执行google搜索的线程
class GoogleSearchThread extends Thread {
	final OnlineFragment host;
	private String query = null;

	GoogleSearchThread(OnlineFragment fragment, String query) {
		host = fragment;
		this.query = query;
	}

	@Override
	public void run() {
		try {
			// String.valueOf turns a null query into the text "null" instead of failing, and the
			// encoded query is appended as the q parameter.
			URL url = new URL(
					"http://www.google.com/custom?hl=en&client=google-coop-np&cof=AH%3Aleft%3BS%3Ahttp%3A%2F%2Fwww.eslpod.com%2F%3BCX%3AESL%2520Podcast%2520Transcripts%3BL%3Ahttp%3A%2F%2Fwww.eslpod.com%2Fwebsite%2Fimages%2Fesl_google.gif%3BLH%3A55%3BLP%3A1%3BGFNT%3A%23666666%3BDIV%3A%23cccccc%3B&cx=YOUR_CX_ID&q="
							+ URLEncoder.encode(String.valueOf(query), "utf-8"));

			while (true) {
				if (isInterrupted() == true) {
					break;
				}

				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
				// Redirects are handled by the loop below, so each hop is checked for interruption
				// and sent again with the same User-Agent.
				con.setInstanceFollowRedirects(false);
				con.connect();
				int responseCode = con.getResponseCode();

				// For any 3xx reply, the next pass requests the URL from the Location header.
				if (HttpURLConnection.HTTP_MULT_CHOICE <= responseCode
						&& responseCode < HttpURLConnection.HTTP_MULT_CHOICE + 100) {
					url = new URL(con.getHeaderField("Location"));
					con.disconnect();
				} else if (HttpURLConnection.HTTP_OK <= responseCode
						&& responseCode < HttpURLConnection.HTTP_OK + 100) {
					InputStreamReader in = new InputStreamReader(con
							.getInputStream(), "utf-8");
					BufferedReader reader = new BufferedReader(in);
					StringBuffer buffer = new StringBuffer();

					String line;
					for (;;) {
						line = reader.readLine();
						if (line == null) {
							break;
						}

						buffer.append(line).append("\n");
					}
					reader.close();
					con.disconnect();

					// Keyed by episode title, so a later link to an episode with the same title
					// replaces the value but keeps its first position in the order.
					final Map episodes = new LinkedHashMap();

					// 逐个检查中断，使用户的取消能快速生效
					int i = -1;
					// i holds the end of the previous match. Starting it at -1 makes the first
					// indexOf search from position 0, and each later search resumes at the
					// previous closing quote.
					int start;
					while ((start = buffer
							.indexOf(
									"href=\"http://www.eslpod.com/website/show_podcast.php?issue_id=",
									i)) != -1) {
						if (isInterrupted() == true) {
							return;
						}

						// Skips the 6-character href=" prefix so start lands on the first letter
						// of the URL; with the closing quote at i, substring(start, i) is the bare
						// episode URL.
						start = start + "href=\"".length();
						i = buffer.indexOf("\"", start);
						if (i != -1) {
							URL episodeURL = new URL(buffer.substring(start, i));
							Episode episode = EpisodeLister
									.parseEpisode(episodeURL);
							if (episode != null) {
								episodes.put(episode.title, episode);

								if (isInterrupted() == false) {
									// Each post carries a copy of all episodes found so far, as
									// this thread goes on adding.
									host.handler.post(new SearchResultUpdater(host,
											new LinkedHashMap(episodes)));
								}
							}
						} else {
							// a link with no closing quote ends the page
							break;
						}
					}

					// Only one successful page is processed; the outer loop only repeats for
					// redirects.
					break;
				} else {
					// Any other status code ends the search with no results posted.
					break;
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		host.handler.post(host.hideProgressRunnable);
	}
}
