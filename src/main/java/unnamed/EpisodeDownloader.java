package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * Downloads one episode to cacheDir/<title>.mp3. It resumes from the partial file's length and
 * moves the file into getMediaDir() once the byte count matches episode.size.
 */
class EpisodeDownloader extends Thread {

	final DownloadFragment fragment;
	Episode episode = null;

	EpisodeDownloader(DownloadFragment fragment, Episode episode) {
		this.fragment = fragment;
		this.episode = episode;
	}

	private void download() {
		if (!fragment.cacheDir.exists()) {
			fragment.cacheDir.mkdirs();
		}
		String pathPrefix = fragment.cacheDir + "/" + episode.title;
		final File tempfile = new File(new String(pathPrefix + ".mp3"));
		if (!isInside(fragment.cacheDir, tempfile)) {
			episode.state = DownloadState.PAUSE;
			return;
		}
		int retryTimes = 0;
		// The resume offset is the length of the existing partial file. For example, 3000000 bytes
		// already on disk sends "bytes=3000000-".
		long downloadedSize = tempfile.length();
		URL url = episode.audioUrl;
		
		while (true) {
			if (isInterrupted()) {
				break;
			}
			
			try {
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
				urlConnection.setRequestProperty("RANGE", "bytes="+ downloadedSize +"-");
				urlConnection.setConnectTimeout(10000);
				urlConnection.setReadTimeout(5000);
				// Redirects are handled by the loop below, which reconnects to the Location URL
				// with the same headers and Range.
				urlConnection.setInstanceFollowRedirects(false);
				InputStream inputStream;
				try {
					urlConnection.connect();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					System.err.println("download " + episode.title + " retry " + ++retryTimes + " times");
					url = episode.audioUrl;
					// continue skips the 5 s sleep at the bottom, so timeouts reconnect at once.
					// retryTimes only feeds the log message.
					continue;
				} catch (UnknownHostException e) {
					e.printStackTrace();
					// disconnect or dns error
					AnalyticsReporter.sendSimple(App.getMainActivity(), "ERR_DNS", url.toString());
					// tried again after the 5 s pause below
					throw e;
				}
				

				int responseCode;
				try {
					responseCode = urlConnection.getResponseCode();
					if (300 <= responseCode && responseCode < 400) {
						//Action To Redirect
						url = new URL(urlConnection.getHeaderField("Location"));
						continue;
					} else if (200 <= responseCode && responseCode < 300) {
						//Action To Download
						// A 200 instead of a 206 carries the whole file, so the partial file is
						// written over.
						if (responseCode == HttpURLConnection.HTTP_OK) {
							downloadedSize = 0;
						}
					} else {
						// Any status outside 2xx and 3xx reconnects after a 5 s pause.
						if (!waitToRetry()) {
							break;
						}
						continue;
					}
				} catch (IOException e) {
					e.printStackTrace();
					
					System.err.println("download " + episode.title + " retry " + ++retryTimes + " times");
					url = episode.audioUrl;
					if (!waitToRetry()) {
						break;
					}
					continue;
				}
				
				/*
				 * some check to filter special occasion
				 */
				if (episode.size == -1) {
					// Size is only learned while it is still -1. A response under 1 MiB (1048576
					// bytes), or of unknown length, is not accepted as the audio and is requested
					// again after a 5 s pause.
					if (urlConnection.getContentLength() < 1024 * 1024) {
						url = episode.audioUrl;
						if (!waitToRetry()) {
							break;
						}
						continue;
					}
					episode.size = urlConnection.getContentLength();
					fragment.updateSize(episode);
				}

				inputStream = urlConnection.getInputStream();
				FileOutputStream outputStream = new FileOutputStream(tempfile,
						downloadedSize > 0);
				long last = new Date().getTime();

				byte[] buffer = new byte[1024 * 10];
				int len;
				try {
					do {
						len = inputStream.read(buffer);
						if (len == -1) {
							break;
						}
						outputStream.write(buffer, 0, len);
						downloadedSize += len;
						long now = new Date().getTime();
						// Progress is posted to the UI at most once every 500 ms.
						if (now - last > 500) {
							last = now;
							episode.progressText = App.formatSize(downloadedSize) + "/" + App.formatSize(episode.size);
							fragment.handler.post(new ListUpdater(fragment, episode));
						}
		
						// Pausing or interrupting stops the copy. The partial file stays, and its
						// length becomes the next resume offset.
						if (isInterrupted()) {
							return;
						} else if (episode.state != DownloadState.RUNNING) {
							return;
						}
					} while (true);
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					System.err.println("download " + episode.title + " retry " + ++retryTimes + " times");
					url = episode.audioUrl;
					continue;
				} finally {
					// the partial file's stream and the connection's stream are closed on every way out
					outputStream.close();
					inputStream.close();
				}

				// Only an exact byte match moves the .xml and .mp3 out of cacheDir. Otherwise both
				// stay in the cache.
				if (downloadedSize == episode.size) {
					// finished
					final File xml = new File(new String(fragment.cacheDir + "/"
							+ episode.title + ".xml"));
					File finishedXml = new File(App.getMainActivity().getMediaDir() + "/" + episode.title + ".xml");
					xml.renameTo(finishedXml);
					
					File finished = new File(App.getMainActivity().getMediaDir() + "/" + episode.title + ".mp3");
					tempfile.renameTo(finished);
					
				}
				// A stream that ends early is resumed from the partial file after the 5 s pause below.
				if (downloadedSize < episode.size) {
					throw new IOException(episode.title + " ended at " + downloadedSize + " of " + episode.size);
				}
				// DONE is set after a clean end of stream that brought every byte, or more.
				episode.state = DownloadState.DONE;
				fragment.handler.post(new ListUpdater(fragment, episode));
				break;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				
				System.err.println("download " + episode.title + " retry " + ++retryTimes + " times");
			} catch (IOException e) {
				e.printStackTrace();
				
				System.err.println("download " + episode.title + " retry " + ++retryTimes + " times");
			}
			
			// Only I/O failures reach this 5 s backoff. An interrupt during the sleep ends the loop.
			if (!waitToRetry()) {
				break;
			}
		}

	}
	
	/** Waits 5 s before the next try; false if the thread is interrupted meanwhile. */
	private boolean waitToRetry() {
		try {
			Thread.sleep(5000);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}

	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Equality and hash follow the episode alone, so activeThreads holds at most one downloader
	 * per title.
	 */
	@Override
	public boolean equals(Object o) {
		
		boolean equals = false;
		if (o != null && o.getClass() == EpisodeDownloader.class) {
			if (episode != null) {
				EpisodeDownloader obj = (EpisodeDownloader)o;
				equals = episode.equals(obj.episode);
			}
		}
		
		return equals;
	}
	
	@Override
	public int hashCode() {
		return episode != null ? episode.hashCode() : 0;
	}
	
	/**
	 * After download returns, for any outcome, the list is refreshed and startRunnable is posted.
	 */
	@Override
	public void run() {
		download();
		fragment.handler.post(new ListUpdater(fragment, episode));
		fragment.handler.post(fragment.startRunnable);
	}
}
