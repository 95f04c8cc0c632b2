/*
 * Drawable resource ID constants, all in the 0x7f02 range. Most are compile-time constants, so
 * their values are copied into calling code when it is compiled. The last two are blank finals set
 * in the static block, so callers read them at run time. A changed value in a blank final is seen
 * without recompiling the callers.
 */
package unnamed;

public final class DrawableIds {

    /**
     * The value is inlined into every class that reads it, so changing it requires those classes
     * to be recompiled.
     */
    public static final int add_word = 0x7f020002;

    /**
     * The common_* entries run in consecutive order from 0x7f020021 to 0x7f02003a.
     */
    public static final int common_full_open_on_phone = 0x7f020021;

    public static final int common_ic_googleplayservices = 0x7f020022;

    public static final int common_signin_btn_icon_dark = 0x7f020023;

    public static final int common_signin_btn_icon_disabled_dark = 0x7f020024;

    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020025;

    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020026;

    public static final int common_signin_btn_icon_disabled_light = 0x7f020027;

    public static final int common_signin_btn_icon_focus_dark = 0x7f020028;

    public static final int common_signin_btn_icon_focus_light = 0x7f020029;

    public static final int common_signin_btn_icon_light = 0x7f02002a;

    public static final int common_signin_btn_icon_normal_dark = 0x7f02002b;

    public static final int common_signin_btn_icon_normal_light = 0x7f02002c;

    public static final int common_signin_btn_icon_pressed_dark = 0x7f02002d;

    public static final int common_signin_btn_icon_pressed_light = 0x7f02002e;

    public static final int common_signin_btn_text_dark = 0x7f02002f;

    public static final int common_signin_btn_text_disabled_dark = 0x7f020030;

    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020031;

    public static final int common_signin_btn_text_disabled_focus_light = 0x7f020032;

    public static final int common_signin_btn_text_disabled_light = 0x7f020033;

    public static final int common_signin_btn_text_focus_dark = 0x7f020034;

    public static final int common_signin_btn_text_focus_light = 0x7f020035;

    public static final int common_signin_btn_text_light = 0x7f020036;

    public static final int common_signin_btn_text_normal_dark = 0x7f020037;

    public static final int common_signin_btn_text_normal_light = 0x7f020038;

    public static final int common_signin_btn_text_pressed_dark = 0x7f020039;

    public static final int common_signin_btn_text_pressed_light = 0x7f02003a;

    /**
     * The plusone entries continue from 0x7f020041 to 0x7f020044.
     */
    public static final int ic_plusone_medium_off_client = 0x7f020041;

    public static final int ic_plusone_small_off_client = 0x7f020042;

    public static final int ic_plusone_standard_off_client = 0x7f020043;

    public static final int ic_plusone_tall_off_client = 0x7f020044;

    public static final int powered_by_google_dark = 0x7f020052;

    public static final int powered_by_google_light = 0x7f020053;

    /**
     * This blank final is not a constant expression, so it cannot be used as a switch case label.
     */
    public static final int pulltorefresh_arrow;

    public static final int translate;

    static {
        // Runs once when the class is initialised, and each blank final must be assigned exactly
        // once here or the class does not compile.
        pulltorefresh_arrow = 0x7f020054;
        translate = 0x7f020060;
    }

}
