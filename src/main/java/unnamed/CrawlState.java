/*
 * Serializable holder of crawl progress: two URLs, start and end offsets that both begin at -1, a
 * fixed 65536 buffer size and a visited set.
 */
package unnamed;

import java.io.Serializable;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

class CrawlState implements Serializable {
	URL primaryUrl;
	URL secondaryUrl;
	int startOffset;
	int endOffset;
	final int bufferSize;
	Set visited;
	
	CrawlState() {
		startOffset = -1;
		endOffset = -1;
		bufferSize = 65536;
		visited = new HashSet();
	}
}
