/*
 * A dictionary word with its notes and context. Equality and hashing use only the word, so entries
 * that differ only in notes or context count as equal.
 */
package unnamed;

public class WordEntry {
    public String word = "";
    public String notes = "";
    public String context = "";

    @Override
    public boolean equals(Object obj) {
        WordEntry other = (WordEntry) obj;
        return (other != null ) ?  other.word.equals(word) : false;
    }

    @Override
    public int hashCode() {
        return word.hashCode();
    }
}
