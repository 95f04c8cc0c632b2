/*
 * String resource ID constants in the 0x7f07 range. Fields with a value in their declaration are
 * compile-time constants that callers inline. Blank finals set in the static block are read at run
 * time, so a changed value reaches callers without recompiling them, but they cannot be switch
 * case labels.
 */
package unnamed;

public final class StringIds {

    /**
     * This constant is inlined into every class that reads it.
     */
    public static final int accept = 0x7f070002;

    public static final int addToMyDict = 0x7f070029;

    /**
     * This blank final is assigned in the static block.
     */
    public static final int canNotFindBrowserApp;

    /**
     * The common_* entries are all constants assigned in their declarations, with values between
     * 0x7f070009 and 0x7f070021.
     */
    public static final int common_android_wear_notification_needs_update_text = 0x7f070009;

    public static final int common_android_wear_update_text = 0x7f070016;

    public static final int common_android_wear_update_title = 0x7f070014;

    public static final int common_google_play_services_enable_button = 0x7f070012;

    public static final int common_google_play_services_enable_text = 0x7f070011;

    public static final int common_google_play_services_enable_title = 0x7f070010;

    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f07000b;

    public static final int common_google_play_services_install_button = 0x7f07000f;

    public static final int common_google_play_services_install_text_phone = 0x7f07000d;

    public static final int common_google_play_services_install_text_tablet = 0x7f07000e;

    public static final int common_google_play_services_install_title = 0x7f07000c;

    public static final int common_google_play_services_invalid_account_text = 0x7f07001a;

    public static final int common_google_play_services_invalid_account_title = 0x7f070019;

    public static final int common_google_play_services_needs_enabling_title = 0x7f07000a;

    public static final int common_google_play_services_network_error_text = 0x7f070018;

    public static final int common_google_play_services_network_error_title = 0x7f070017;

    public static final int common_google_play_services_notification_needs_installation_title = 0x7f070007;

    public static final int common_google_play_services_notification_needs_update_title = 0x7f070008;

    public static final int common_google_play_services_notification_ticker = 0x7f070006;

    public static final int common_google_play_services_unknown_issue = 0x7f07001b;

    public static final int common_google_play_services_unsupported_text = 0x7f07001d;

    public static final int common_google_play_services_unsupported_title = 0x7f07001c;

    public static final int common_google_play_services_update_button = 0x7f07001e;

    public static final int common_google_play_services_update_text = 0x7f070015;

    public static final int common_google_play_services_update_title = 0x7f070013;

    public static final int common_open_on_phone = 0x7f070021;

    public static final int common_signin_button_text = 0x7f07001f;

    public static final int common_signin_button_text_long = 0x7f070020;

    public static final int create_calendar_message = 0x7f070005;

    public static final int create_calendar_title = 0x7f070004;

    public static final int decline = 0x7f070003;

    /**
     * The three pull_to_refresh labels are blank finals whose values run from 0x7f070023 to
     * 0x7f070025.
     */
    public static final int pull_to_refresh_pull_label;

    public static final int pull_to_refresh_refreshing_label;

    public static final int pull_to_refresh_release_label;

    /**
     * The send and suggestion fields are blank finals, both assigned in the static block below.
     */
    public static final int send;

    public static final int store_picture_message = 0x7f070001;

    public static final int store_picture_title = 0x7f070000;

    public static final int suggestion;

    public static final int wallet_buy_button_place_holder = 0x7f070022;

    static {
        // Each blank final must be assigned exactly once here, during class initialisation.
        canNotFindBrowserApp = 0x7f070028;
        pull_to_refresh_pull_label = 0x7f070023;
        pull_to_refresh_refreshing_label = 0x7f070025;
        pull_to_refresh_release_label = 0x7f070024;
        send = 0x7f070026;
        suggestion = 0x7f070027;
    }

}
