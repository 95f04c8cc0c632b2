/*
 * Episode is a single podcast episode, identified by its title. equals and hashCode use only the
 * title, so maps and sets keyed by title treat two episodes with the same title as one. The state
 * and progressText fields carry download progress, which EpisodeAdapter renders. The copy
 * constructor copies everything except state, so every copy starts at WAITING.
 */
package unnamed;

import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

public class Episode {
	public String title;
	public URL linkUrl;
	public URL audioUrl;
	public Set tags = new LinkedHashSet();
	/**
	 * -1 means the size is not yet known.
	 */
	public long size = -1;

	DownloadState state = DownloadState.WAITING;
	String progressText;
	
	Episode(Episode episode) {
		title = episode.title;
		linkUrl = episode.linkUrl;
		audioUrl = episode.audioUrl;
		tags = new LinkedHashSet(episode.tags);
		size = episode.size;
		progressText = episode.progressText;
	}
	
	public Episode(String title) {
		this.title = new String(title);
	}

	/**
	 * Finds the first matching prefix for the source and parses the digits that follow it. Any
	 * other source gives 0, and so does a parse failure, after printing the stack trace. For
	 * example, with "Podcast 123 - x" the start is 0 and the prefix length is 8. Scanning begins
	 * at index 9 and stops at the space at index 11, so substring(8, 11) gives 123.
	 */
	static int parseEpisodeNumber(String title, PodcastSource source) {
		int episodeNumber = 0;
		
		String prefix;
		int start = -1;
		if (PodcastSource.ESLPOD == source) {
			prefix = "Podcast ";
			start = title.indexOf(prefix);
			if (-1 == start) {
				prefix = "ESLPod";
				start = title.indexOf(prefix);
			}
		} else if (PodcastSource.ENGLISH_CAFE == source) {
			prefix = "English Café ";
			start = title.indexOf(prefix);
			if (-1 == start) {
				prefix = "English Cafe ";
				start = title.indexOf(prefix);
			}
			if (-1 == start) {
				prefix = "EC";
				start = title.indexOf(prefix);
			}
		} else {
			return 0;
		}
		
		if (start != -1) {
			// The extra +1 skips the first character after the prefix without checking it. That
			// character is still part of the parsed substring, so a non-digit there makes parseInt
			// fail.
			int end = start + prefix.length() + 1;
			while (end < title.length()) {
				if (title.charAt(end) > '9' || title.charAt(end) < '0') {
					break;
				}
				end++;
			}
			try {
				episodeNumber = Integer.parseInt(title.substring(start + prefix.length(), end));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		
		return episodeNumber;
	}

	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		Episode other = (Episode) o;
		if (other != null) {
			equals = other.title.equals(title);
		}
		return equals;
	}

	@Override
	public int hashCode() {
		return title.hashCode();
	}
}
