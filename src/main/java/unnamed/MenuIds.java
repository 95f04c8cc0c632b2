/*
 * One menu resource ID, set in the static block and so read at run time.
 */
package unnamed;

public final class MenuIds {

    public static final int select_text_menu;

    static {
        select_text_menu = 0x7f0d0002;
    }

}
