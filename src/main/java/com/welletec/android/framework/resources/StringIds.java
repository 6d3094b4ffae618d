/*
 * Integer IDs for string values. As compile-time constants they are copied into the code that
 * reads them, so a changed value takes effect only after its users are recompiled. The values are
 * distinct and run in steps of one, but they are grouped here by name prefix rather than by value
 * order.
 */
package com.welletec.android.framework.resources;

public final class StringIds {
    /**
     * app_name is listed first, although its value sits after location_client_powered_by_google in
     * the sequence.
     */
    public static final int app_name = 2130968608;

    /**
     * app_id's value lies between the gamehelper group and the common_google_play_services group,
     * filling the gap between them.
     */
    public static final int app_id = 2130968580;

    /**
     * The four gamehelper values are the lowest in the class and run consecutively from the first.
     */
    public static final int gamehelper_sign_in_failed = 2130968576;
    public static final int gamehelper_app_misconfigured = 2130968577;
    public static final int gamehelper_license_failed = 2130968578;
    public static final int gamehelper_unknown_error = 2130968579;

    /**
     * This group runs consecutively, with the two common_signin_button_text constants following
     * the common_google_play_services ones.
     */
    public static final int common_google_play_services_install_title = 2130968581;
    public static final int common_google_play_services_install_text_phone = 2130968582;
    public static final int common_google_play_services_install_text_tablet = 2130968583;
    public static final int common_google_play_services_install_button = 2130968584;
    public static final int common_google_play_services_enable_title = 2130968585;
    public static final int common_google_play_services_enable_text = 2130968586;
    public static final int common_google_play_services_enable_button = 2130968587;
    public static final int common_google_play_services_update_title = 2130968588;
    public static final int common_google_play_services_update_text = 2130968589;
    public static final int common_google_play_services_network_error_title = 2130968590;
    public static final int common_google_play_services_network_error_text = 2130968591;
    public static final int common_google_play_services_invalid_account_title = 2130968592;
    public static final int common_google_play_services_invalid_account_text = 2130968593;
    public static final int common_google_play_services_unknown_issue = 2130968594;
    public static final int common_google_play_services_unsupported_title = 2130968595;
    public static final int common_google_play_services_unsupported_text = 2130968596;
    public static final int common_google_play_services_unsupported_date_text = 2130968597;
    public static final int common_google_play_services_update_button = 2130968598;
    public static final int common_signin_button_text = 2130968599;
    public static final int common_signin_button_text_long = 2130968600;

    /**
     * The auth_client constants continue the sequence straight after
     * common_signin_button_text_long.
     */
    public static final int auth_client_using_bad_version_title = 2130968601;
    public static final int auth_client_needs_enabling_title = 2130968602;
    public static final int auth_client_needs_installation_title = 2130968603;
    public static final int auth_client_needs_update_title = 2130968604;
    public static final int auth_client_play_services_err_notification_msg = 2130968605;
    public static final int auth_client_requested_by_msg = 2130968606;

    public static final int location_client_powered_by_google = 2130968607;

    /**
     * The fatappactivity constants come in triples, each prefix taking _title, _caption and
     * _button suffixes with consecutive values in that order, continuing on from app_name.
     */
    public static final int fatappactivity_lack_of_audio_resources_title = 2130968609;
    public static final int fatappactivity_lack_of_audio_resources_caption = 2130968610;
    public static final int fatappactivity_lack_of_audio_resources_button = 2130968611;

    public static final int fatappactivity_facebook_login_error_title = 2130968612;
    public static final int fatappactivity_facebook_login_error_caption = 2130968613;
    public static final int fatappactivity_facebook_login_error_button = 2130968614;

    public static final int fatappactivity_autohaptic_warning_title = 2130968615;
    public static final int fatappactivity_autohaptic_warning_caption = 2130968616;
    public static final int fatappactivity_autohaptic_warning_button = 2130968617;

}
