/*
 * ID resource constants in the 0x7f0e range. Fields given a value in their declaration are
 * compile-time constants that callers inline. Fields assigned in the static block are read at run
 * time and cannot be switch case labels.
 */
package unnamed;

public final class Ids {

    /**
     * This blank final gets its value in the static block below.
     */
    public static final int action_add_to_my_dict;

    public static final int action_translate;

    /**
     * This constant is inlined into callers when they are compiled.
     */
    public static final int adjust_height = 0x7f0e0000;

    public static final int adjust_width = 0x7f0e0001;

    public static final int book_now = 0x7f0e0010;

    public static final int buyButton = 0x7f0e000c;

    public static final int buy_now = 0x7f0e0011;

    public static final int buy_with_google = 0x7f0e0012;

    public static final int classic = 0x7f0e0014;

    public static final int donate_with_google = 0x7f0e0013;

    public static final int email;

    public static final int grayscale = 0x7f0e0015;

    public static final int holo_dark = 0x7f0e0007;

    public static final int holo_light = 0x7f0e0008;

    public static final int hybrid = 0x7f0e0003;

    public static final int match_parent = 0x7f0e000e;

    public static final int monochrome = 0x7f0e0016;

    public static final int none = 0x7f0e0002;

    public static final int normal = 0x7f0e0004;

    public static final int production = 0x7f0e0009;

    /**
     * The four pullToRefresh fields are blank finals whose values run from 0x7f0e006a to
     * 0x7f0e006d.
     */
    public static final int pullToRefreshImage;

    public static final int pullToRefreshProgress;

    public static final int pullToRefreshText;

    public static final int pullToRefreshUpdatedAt;

    public static final int sandbox = 0x7f0e000a;

    public static final int satellite = 0x7f0e0005;

    public static final int selectionDetails = 0x7f0e000d;

    public static final int statusLayout = 0x7f0e0069;

    public static final int strict_sandbox = 0x7f0e000b;

    public static final int suggest;

    public static final int terrain = 0x7f0e0006;

    public static final int wrap_content = 0x7f0e000f;

    static {
        // Each blank final must be assigned exactly once here, during class initialisation.
        action_add_to_my_dict = 0x7f0e008a;
        action_translate = 0x7f0e008b;
        email = 0x7f0e0076;
        pullToRefreshImage = 0x7f0e006b;
        pullToRefreshProgress = 0x7f0e006a;
        pullToRefreshText = 0x7f0e006c;
        pullToRefreshUpdatedAt = 0x7f0e006d;
        suggest = 0x7f0e0075;
    }

}
