/*
 * Holds integer identifiers keyed by drawable name, one public static final int field per
 * drawable, and nothing else. Each field is a compile-time constant, so any class that reads one
 * gets the number copied in when it is built rather than looked up here when it runs. The values
 * rise strictly in declaration order and no two are equal. They are not contiguous, so code must
 * name the field it wants instead of computing an identifier from a neighbouring one. The class
 * keeps no state and cannot be instantiated.
 */
package com.amazon.enterprise.access.android.browser;

/**
 * Final, with only static members and a private constructor, so it serves purely as a namespace
 * for constants: no subclass or instance of it can exist.
 */
public final class R$drawable {

    /**
     * Smallest value in the class, 2131165190. From this field through empty_icon, 115 fields take
     * every integer from 2131165190 to 2131165304 in order, one apiece, with no gaps and no
     * repeats.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

    /**
     * Because every field here is static final and set from a literal, Java inlines the value into
     * each class that reads it; changing a number here without rebuilding those readers leaves
     * them holding the old one.
     */
    public static final int abc_action_bar_item_background_material = 2131165191;

    public static final int abc_btn_borderless_material = 2131165192;

    public static final int abc_btn_check_material = 2131165193;

    /**
     * The _000 and _015 fields sit on consecutive values, 2131165194 and 2131165195, but nothing
     * in the code ties them together, so each should still be referred to by its own name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;

    public static final int abc_btn_colored_material = 2131165196;

    public static final int abc_btn_default_mtrl_shape = 2131165197;

    public static final int abc_btn_radio_material = 2131165198;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;

    public static final int abc_cab_background_internal_bg = 2131165203;

    public static final int abc_cab_background_top_material = 2131165204;

    public static final int abc_cab_background_top_mtrl_alpha = 2131165205;

    public static final int abc_control_background_material = 2131165206;

    public static final int abc_dialog_material_background = 2131165207;

    public static final int abc_edit_text_material = 2131165208;

    public static final int abc_ic_ab_back_material = 2131165209;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;

    public static final int abc_ic_clear_material = 2131165211;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;

    public static final int abc_ic_go_search_api_material = 2131165213;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;

    public static final int abc_ic_menu_overflow_material = 2131165216;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;

    public static final int abc_ic_search_api_material = 2131165220;

    public static final int abc_ic_star_black_16dp = 2131165221;

    public static final int abc_ic_star_black_36dp = 2131165222;

    public static final int abc_ic_star_black_48dp = 2131165223;

    public static final int abc_ic_star_half_black_16dp = 2131165224;

    public static final int abc_ic_star_half_black_36dp = 2131165225;

    public static final int abc_ic_star_half_black_48dp = 2131165226;

    public static final int abc_ic_voice_search_api_material = 2131165227;

    public static final int abc_item_background_holo_dark = 2131165228;

    public static final int abc_item_background_holo_light = 2131165229;

    public static final int abc_list_divider_material = 2131165230;

    public static final int abc_list_divider_mtrl_alpha = 2131165231;

    public static final int abc_list_focused_holo = 2131165232;

    public static final int abc_list_longpressed_holo = 2131165233;

    public static final int abc_list_pressed_holo_dark = 2131165234;

    public static final int abc_list_pressed_holo_light = 2131165235;

    public static final int abc_list_selector_background_transition_holo_dark = 2131165236;

    public static final int abc_list_selector_background_transition_holo_light = 2131165237;

    public static final int abc_list_selector_disabled_holo_dark = 2131165238;

    public static final int abc_list_selector_disabled_holo_light = 2131165239;

    public static final int abc_list_selector_holo_dark = 2131165240;

    public static final int abc_list_selector_holo_light = 2131165241;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;

    public static final int abc_popup_background_mtrl_mult = 2131165243;

    public static final int abc_ratingbar_indicator_material = 2131165244;

    public static final int abc_ratingbar_material = 2131165245;

    public static final int abc_ratingbar_small_material = 2131165246;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;

    public static final int abc_scrubber_track_mtrl_alpha = 2131165251;

    public static final int abc_seekbar_thumb_material = 2131165252;

    public static final int abc_seekbar_tick_mark_material = 2131165253;

    public static final int abc_seekbar_track_material = 2131165254;

    public static final int abc_spinner_mtrl_am_alpha = 2131165255;

    public static final int abc_spinner_textfield_background_material = 2131165256;

    public static final int abc_switch_thumb_material = 2131165257;

    public static final int abc_switch_track_mtrl_alpha = 2131165258;

    public static final int abc_tab_indicator_material = 2131165259;

    public static final int abc_tab_indicator_mtrl_alpha = 2131165260;

    public static final int abc_text_cursor_material = 2131165261;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;

    public static final int abc_text_select_handle_left_mtrl_light = 2131165263;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;

    public static final int abc_text_select_handle_right_mtrl_light = 2131165267;

    public static final int abc_textfield_activated_mtrl_alpha = 2131165268;

    public static final int abc_textfield_default_mtrl_alpha = 2131165269;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;

    public static final int abc_textfield_search_material = 2131165272;

    public static final int abc_vector_test = 2131165273;

    public static final int amazon_favicon = 2131165274;

    public static final int avd_hide_password = 2131165275;

    public static final int avd_show_password = 2131165276;

    public static final int bookmarks_large = 2131165277;

    public static final int common_full_open_on_phone = 2131165278;

    public static final int common_google_signin_btn_icon_dark = 2131165279;

    public static final int common_google_signin_btn_icon_dark_focused = 2131165280;

    public static final int common_google_signin_btn_icon_dark_normal = 2131165281;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165282;

    public static final int common_google_signin_btn_icon_disabled = 2131165283;

    public static final int common_google_signin_btn_icon_light = 2131165284;

    public static final int common_google_signin_btn_icon_light_focused = 2131165285;

    public static final int common_google_signin_btn_icon_light_normal = 2131165286;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131165287;

    public static final int common_google_signin_btn_text_dark = 2131165288;

    public static final int common_google_signin_btn_text_dark_focused = 2131165289;

    public static final int common_google_signin_btn_text_dark_normal = 2131165290;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131165291;

    public static final int common_google_signin_btn_text_disabled = 2131165292;

    public static final int common_google_signin_btn_text_light = 2131165293;

    public static final int common_google_signin_btn_text_light_focused = 2131165294;

    public static final int common_google_signin_btn_text_light_normal = 2131165295;

    public static final int common_google_signin_btn_text_light_normal_background = 2131165296;

    public static final int corner_shape = 2131165297;

    public static final int design_bottom_navigation_item_background = 2131165298;

    public static final int design_fab_background = 2131165299;

    public static final int design_ic_visibility = 2131165300;

    public static final int design_ic_visibility_off = 2131165301;

    public static final int design_password_eye = 2131165302;

    public static final int design_snackbar_background = 2131165303;

    /**
     * Last value, 2131165304, of the unbroken run that began with the first field of the class.
     */
    public static final int empty_icon = 2131165304;

    /**
     * The value jumps from 2131165304 on empty_icon to 2131165307 here, and 2131165305 and
     * 2131165306 belong to no field in this class. Adding 1 to empty_icon therefore gives a number
     * with no field behind it, not this drawable.
     */
    public static final int find_in_page_cursor = 2131165307;

    public static final int googleg_disabled_color_18 = 2131165308;

    public static final int googleg_standard_color_18 = 2131165309;

    public static final int ic_add_white_24px = 2131165310;

    public static final int ic_arrow_back_white_24px = 2131165311;

    public static final int ic_arrow_forward_white_24px = 2131165312;

    /**
     * Closes a second unbroken run: the seven fields from find_in_page_cursor to here hold
     * 2131165307 through 2131165313.
     */
    public static final int ic_baseline_arrow_down_24 = 2131165313;

    /**
     * 2131165314, between ic_baseline_arrow_down_24 (2131165313) and this field (2131165315), is
     * held by no field here, another gap that rules out offset arithmetic.
     */
    public static final int ic_baseline_arrow_right_24 = 2131165315;

    public static final int ic_baseline_history_24_blue = 2131165316;

    public static final int ic_baseline_history_24_gray = 2131165317;

    public static final int ic_baseline_star_border_24_blue = 2131165318;

    public static final int ic_baseline_star_border_24_gray = 2131165319;

    public static final int ic_baseline_whatshot_24_blue = 2131165320;

    public static final int ic_baseline_whatshot_24_gray = 2131165321;

    /**
     * Ends an eight-field run covering 2131165315 to 2131165322 without a gap.
     */
    public static final int ic_cancel_black_24px = 2131165322;

    /**
     * Skips 2131165323 to 2131165325, so ic_cancel_black_24px plus one does not reach this field.
     */
    public static final int ic_chevron_left_white_24dp = 2131165326;

    /**
     * Steps by two from the previous field, 2131165326 to 2131165328, not by one.
     */
    public static final int ic_chevron_right_white_24dp = 2131165328;

    public static final int ic_clear_black_24px = 2131165329;

    public static final int ic_delete_black_24px = 2131165330;

    public static final int ic_delete_white_24px = 2131165331;

    public static final int ic_error_black_24px = 2131165332;

    /**
     * 2131165333, between ic_error_black_24px (2131165332) and this field (2131165334), belongs to
     * no field in this class.
     */
    public static final int ic_fingerprint_black_24dp = 2131165334;

    public static final int ic_fingerprint_black_40dp = 2131165335;

    /**
     * Skips 2131165336, one past ic_fingerprint_black_40dp at 2131165335.
     */
    public static final int ic_home_white_24px = 2131165337;

    public static final int ic_https_black_24px = 2131165338;

    public static final int ic_more_vert_black_24px = 2131165340;

    public static final int ic_more_vert_white_24px = 2131165341;

    public static final int ic_mtrl_chip_checked_black = 2131165342;

    public static final int ic_mtrl_chip_checked_circle = 2131165343;

    public static final int ic_mtrl_chip_close_circle = 2131165344;

    /**
     * 2131165345 and 2131165346 are skipped between ic_mtrl_chip_close_circle (2131165344) and
     * this field (2131165347).
     */
    public static final int ic_refresh_black_24px = 2131165347;

    /**
     * Another two-value gap: 2131165348 and 2131165349 lie between ic_refresh_black_24px and this
     * field and are held by no field.
     */
    public static final int ic_search_arrow_next = 2131165350;

    public static final int ic_search_arrow_previous = 2131165351;

    public static final int ic_search_black_24px = 2131165352;

    public static final int ic_search_white_24px = 2131165353;

    public static final int ic_star_black_24px = 2131165354;

    public static final int ic_star_border_black_24px = 2131165355;

    /**
     * Jumps past 2131165356 and 2131165357 from ic_star_border_black_24px (2131165355). From here
     * through notify_panel_notification_icon_bg, fifteen fields again run without gaps over
     * 2131165358 to 2131165372.
     */
    public static final int mtrl_snackbar_background = 2131165358;

    public static final int mtrl_tabs_default_indicator = 2131165359;

    public static final int navigation_empty_icon = 2131165360;

    public static final int notification_action_background = 2131165361;

    public static final int notification_bg = 2131165362;

    public static final int notification_bg_low = 2131165363;

    public static final int notification_bg_low_normal = 2131165364;

    public static final int notification_bg_low_pressed = 2131165365;

    public static final int notification_bg_normal = 2131165366;

    public static final int notification_bg_normal_pressed = 2131165367;

    public static final int notification_icon_background = 2131165368;

    public static final int notification_template_icon_bg = 2131165369;

    public static final int notification_template_icon_low_bg = 2131165370;

    public static final int notification_tile_bg = 2131165371;

    public static final int notify_panel_notification_icon_bg = 2131165372;

    /**
     * Skips 2131165373 and 2131165374 after notify_panel_notification_icon_bg at 2131165372.
     */
    public static final int ripple = 2131165375;

    public static final int suggestion_item_boarder = 2131165376;

    public static final int tooltip_frame_dark = 2131165377;

    /**
     * Highest value in the class, 2131165378. It stays below 2131230720, the smallest value in
     * R$font, so no drawable identifier here equals a font identifier there.
     */
    public static final int tooltip_frame_light = 2131165378;

    /**
     * Private and empty so no instance can be made; callers read the fields through the class name
     * only.
     */
    private R$drawable() {
    }
}
