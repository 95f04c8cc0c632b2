/*
 * Orders episode titles so that runs of digits compare by value, for example "Episode 9" before
 * "Episode 10".
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class NaturalOrderComparator implements Comparator {
  final LocalEpisodesFragment  fragment;

  NaturalOrderComparator( LocalEpisodesFragment localEpisodesFragment )
  {
    fragment = localEpisodesFragment;
  }

  public int compareNames( String left, String right )
  {

    if ( left.equals( right ) ) return 0;
    
    // Compares position by position; the first differing pair decides, and characters other than
    // digits compare by char code, so "B" sorts before "a".
    for ( int i = 0; i < left.length() && i < right.length(); i++ )
    {
      char c1 = left.charAt( i );
      char c2 = right.charAt( i );

      if ( c1 == c2 ) continue;

      // runs of digits are compared by their numeric value
      if ( java.lang.Character.isDigit( c1 ) && java.lang.Character.isDigit( c2 ) )
      {
        // For "Episode 9" against "Episode 10" the first difference is at index 8; the runs are
        // "9" and "10", so the result is -1.
        int leftEnd = i + 1;
        int rightEnd = i + 1;
        while ( leftEnd < left.length() && java.lang.Character.isDigit( left.charAt( leftEnd ) ) )
          leftEnd++;
        while ( rightEnd < right.length() && java.lang.Character.isDigit( right.charAt( rightEnd ) ) )
          rightEnd++;
        // The run starts at the first digit of the equal part before i: "19" against "100".
        int from = i;
        while ( from > 0 && java.lang.Character.isDigit( left.charAt( from - 1 ) ) )
          from--;
        String leftDigits = left.substring( from, leftEnd );
        String rightDigits = right.substring( from, rightEnd );
        int leftValue = Integer.parseInt( leftDigits );
        int rightValue = Integer.parseInt( rightDigits );
        if ( leftValue == rightValue ) return 0;
        return leftValue < rightValue ? -1 : 1;
      }
      return c1 == c2 ? 0 : ( c1 < c2 ? -1 : 1 );
    }
    
    // one is a prefix of the other, e.g. "Hello" and "Hello1"
    return Collator.getInstance( Locale.getDefault()).compare( left, right );
  }

  @Override
  public int compare( Object lhs, Object rhs )
  {
    // Both arguments are cast to String, so the comparator works only with String keys.
    return compareNames( (String) lhs, (String) rhs );
  }
}
