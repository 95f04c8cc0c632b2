package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Runs of digits compare by their value, so "Episode 9" sorts before "Episode 10".
 */
class NaturalOrderComparator implements Comparator {
  final LocalEpisodesFragment  fragment;

  NaturalOrderComparator( LocalEpisodesFragment localEpisodesFragment )
  {
    fragment = localEpisodesFragment;
  }

  public int compareNames( String string1, String string2 )
  {

    if ( string1.equals( string2 ) ) return 0;
    
    for ( int i = 0; i < string1.length() && i < string2.length(); i++ )
    {
      char c1 = string1.charAt( i );
      char c2 = string2.charAt( i );

      if ( c1 == c2 ) continue;

      // runs of digits are compared by their numeric value
      if ( java.lang.Character.isDigit( c1 ) && java.lang.Character.isDigit( c2 ) )
      {
        // Both characters at i are digits, so the scan starts at i + 1.
        int pos1 = i + 1;
        int pos2 = i + 1;
        while ( pos1 < string1.length() && java.lang.Character.isDigit( string1.charAt( pos1 ) ) )
          pos1++;
        while ( pos2 < string2.length() && java.lang.Character.isDigit( string2.charAt( pos2 ) ) )
          pos2++;
        // The run starts at the first digit of the equal part before i: "19" against "100".
        int from = i;
        while ( from > 0 && java.lang.Character.isDigit( string1.charAt( from - 1 ) ) )
          from--;
        String num1 = string1.substring( from, pos1 );
        String num2 = string2.substring( from, pos2 );
        // A run of digits outside the int range throws NumberFormatException.
        int value1 = Integer.parseInt( num1 );
        int value2 = Integer.parseInt( num2 );
        // Equal values return 0 without looking at the rest: "A07x" and "A7y" compare equal.
        if ( value1 == value2 ) return 0;
        return value1 < value2 ? -1 : 1;
      }
      return c1 == c2 ? 0 : ( c1 < c2 ? -1 : 1 );
    }
    
    // one is a prefix of the other, e.g. "Hello" and "Hello1"
    return Collator.getInstance( Locale.getDefault()).compare( string1, string2 );
  }

  /**
   * Anything other than a String throws ClassCastException.
   */
  @Override
  public int compare( Object lhs, Object rhs )
  {
    return compareNames( (String) lhs, (String) rhs );
  }
}
