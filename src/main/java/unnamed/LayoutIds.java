/*
 * Layout resource IDs, assigned in the static block so they are read at run time rather than
 * inlined.
 */
package unnamed;

public final class LayoutIds {

    public static final int pull_to_refresh_header;

    public static final int suggest;

    static {
        pull_to_refresh_header = 0x7f030012;
        suggest = 0x7f030018;
    }

}
