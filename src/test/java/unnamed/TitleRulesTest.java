/*
 * Checks how titles map to a podcast source and an episode number, and how a keyword is bolded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The title rules the lists, counts, batch ranges and title lookups rest on. */
public class TitleRulesTest {

	@Test
	public void sourceAndNumberComeFromEveryTitleForm() {
		assertEquals(PodcastSource.ESLPOD, App.detectSource("ESL Podcast 65 - Topic"));
		assertEquals(65, Episode.parseEpisodeNumber("ESL Podcast 65 - Topic", PodcastSource.ESLPOD));
		assertEquals(PodcastSource.ESLPOD, App.detectSource("ESLPod12"));
		assertEquals(12, Episode.parseEpisodeNumber("ESLPod12", PodcastSource.ESLPOD));
		// Both the accented and the plain spelling must be recognised as the same source and give
		// the same number.
		for (String cafe : new String[] { "English Caf\u00e9 7 - Topic", "English Cafe 7 - Topic" }) {
			assertEquals(cafe, PodcastSource.ENGLISH_CAFE, App.detectSource(cafe));
			assertEquals(cafe, 7, Episode.parseEpisodeNumber(cafe, PodcastSource.ENGLISH_CAFE));
		}
		assertEquals(PodcastSource.INVALID, App.detectSource("Weekly news 3"));
		// An INVALID source gives 0 even when the title holds a usable number.
		assertEquals(0, Episode.parseEpisodeNumber("ESL Podcast 65 - Topic", PodcastSource.INVALID));
	}

	@Test
	public void keywordIsBoldedEverywhereOnce() {
		// Every occurrence is wrapped, each one only once.
		assertEquals("a <b>cat</b> <b>cat</b>", App.boldKeyword("a cat cat", "cat"));
	}
}
