/*
 * Holds the integer identifiers of the package's color resources as public static final int
 * constants, one per color name, with no other state and no logic. Callers pass these numbers to
 * resource lookups instead of holding color values themselves. Because each field is a
 * compile-time constant, the Java compiler copies its value into every class that reads it, so a
 * changed number only reaches callers that are recompiled with it. The 128 values are distinct and
 * fill the range 2131623936 to 2131624063 with no gaps.
 */
package com.prisavex.lymo;

/**
 * All members are static, so the class is only a namespace for the constants below; being final,
 * it cannot be subclassed to add or shadow entries.
 */
public final class R$color {
    /**
     * The ids form two runs that are each ordered by name: 114 entries from 2131623936 to
     * 2131624049, and 14 entries, starting with this one, from 2131624050 to 2131624063. Source
     * order alone does not give id order, so code must use the named constant and never a neighbor
     * plus or minus one.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131624050;
    public static final int abc_background_cache_hint_selector_material_light = 2131624051;
    public static final int abc_color_highlight_material = 2131624052;
    /**
     * This is the lowest id in the class, 2131623936, even though three names sort before it. That
     * is because it belongs to the lower run, while the entries on the lines just above it belong
     * to the upper run.
     */
    public static final int abc_input_method_navigation_guard = 2131623936;
    public static final int abc_primary_text_disable_only_material_dark = 2131624053;
    public static final int abc_primary_text_disable_only_material_light = 2131624054;
    public static final int abc_primary_text_material_dark = 2131624055;
    public static final int abc_primary_text_material_light = 2131624056;
    /**
     * Placed in the upper run (2131624057), while the three abc_search_url_text_ entries below it
     * take the next free slots of the lower run: 2131623937, 2131623938 and 2131623939.
     */
    public static final int abc_search_url_text = 2131624057;
    public static final int abc_search_url_text_normal = 2131623937;
    public static final int abc_search_url_text_pressed = 2131623938;
    public static final int abc_search_url_text_selected = 2131623939;
    public static final int abc_secondary_text_material_dark = 2131624058;
    public static final int abc_secondary_text_material_light = 2131624059;
    /**
     * From here, the lower run continues one id per line in name order. accent is 2131623940, and
     * the run reaches 2131623983 at common_signin_btn_light_text_pressed.
     */
    public static final int accent = 2131623940;
    public static final int accent_material_dark = 2131623941;
    public static final int accent_material_light = 2131623942;
    public static final int background_floating_material_dark = 2131623943;
    public static final int background_floating_material_light = 2131623944;
    public static final int background_material_dark = 2131623945;
    public static final int background_material_light = 2131623946;
    public static final int black = 2131623947;
    public static final int blue = 2131623948;
    public static final int bright_foreground_disabled_material_dark = 2131623949;
    public static final int bright_foreground_disabled_material_light = 2131623950;
    public static final int bright_foreground_inverse_material_dark = 2131623951;
    public static final int bright_foreground_inverse_material_light = 2131623952;
    public static final int bright_foreground_material_dark = 2131623953;
    public static final int bright_foreground_material_light = 2131623954;
    public static final int button_material_dark = 2131623955;
    public static final int button_material_light = 2131623956;
    public static final int cardview_dark_background = 2131623957;
    public static final int cardview_light_background = 2131623958;
    public static final int cardview_shadow_end_color = 2131623959;
    public static final int cardview_shadow_start_color = 2131623960;
    /**
     * The 13 com_facebook_ prefixed entries occupy the consecutive ids 2131623961 through
     * 2131623973, with no other name between them.
     */
    public static final int com_facebook_blue = 2131623961;
    public static final int com_facebook_button_background_color = 2131623962;
    public static final int com_facebook_button_background_color_disabled = 2131623963;
    public static final int com_facebook_button_background_color_pressed = 2131623964;
    public static final int com_facebook_button_like_background_color_selected = 2131623965;
    public static final int com_facebook_button_login_silver_background_color = 2131623966;
    public static final int com_facebook_button_login_silver_background_color_pressed = 2131623967;
    public static final int com_facebook_button_send_background_color = 2131623968;
    public static final int com_facebook_button_send_background_color_pressed = 2131623969;
    public static final int com_facebook_likeboxcountview_border_color = 2131623970;
    public static final int com_facebook_likeboxcountview_text_color = 2131623971;
    public static final int com_facebook_likeview_text_color = 2131623972;
    public static final int com_facebook_share_button_text_color = 2131623973;
    public static final int common_action_bar_splitter = 2131623974;
    public static final int common_signin_btn_dark_text_default = 2131623975;
    public static final int common_signin_btn_dark_text_disabled = 2131623976;
    public static final int common_signin_btn_dark_text_focused = 2131623977;
    public static final int common_signin_btn_dark_text_pressed = 2131623978;
    public static final int common_signin_btn_default_background = 2131623979;
    public static final int common_signin_btn_light_text_default = 2131623980;
    public static final int common_signin_btn_light_text_disabled = 2131623981;
    public static final int common_signin_btn_light_text_focused = 2131623982;
    public static final int common_signin_btn_light_text_pressed = 2131623983;
    /**
     * This pair jumps to 2131624060 and 2131624061 in the upper run, although the lines around it
     * hold 2131623983 and 2131623984. An id cannot be inferred from the line it sits next to.
     */
    public static final int common_signin_btn_text_dark = 2131624060;
    public static final int common_signin_btn_text_light = 2131624061;
    public static final int default_circle_indicator_fill_color = 2131623984;
    public static final int default_circle_indicator_page_color = 2131623985;
    public static final int default_circle_indicator_stroke_color = 2131623986;
    public static final int default_line_indicator_selected_color = 2131623987;
    public static final int default_line_indicator_unselected_color = 2131623988;
    public static final int design_fab_shadow_end_color = 2131623989;
    public static final int design_fab_shadow_mid_color = 2131623990;
    public static final int design_fab_shadow_start_color = 2131623991;
    public static final int design_fab_stroke_end_inner_color = 2131623992;
    public static final int design_fab_stroke_end_outer_color = 2131623993;
    public static final int design_fab_stroke_top_inner_color = 2131623994;
    public static final int design_fab_stroke_top_outer_color = 2131623995;
    public static final int design_snackbar_background_color = 2131623996;
    public static final int design_textinput_error_color = 2131623997;
    public static final int dim_foreground_disabled_material_dark = 2131623998;
    public static final int dim_foreground_disabled_material_light = 2131623999;
    /**
     * The lower run simply counts across the decimal boundary here: 2131623999 on the line above
     * is followed by 2131624000.
     */
    public static final int dim_foreground_material_dark = 2131624000;
    public static final int dim_foreground_material_light = 2131624001;
    public static final int drawer_shadow = 2131624002;
    public static final int foreground_material_dark = 2131624003;
    public static final int foreground_material_light = 2131624004;
    public static final int gray = 2131624005;
    public static final int gray_light = 2131624006;
    public static final int highlighted_text_material_dark = 2131624007;
    public static final int highlighted_text_material_light = 2131624008;
    public static final int hint_foreground_material_dark = 2131624009;
    public static final int hint_foreground_material_light = 2131624010;
    public static final int material_blue_grey_800 = 2131624011;
    public static final int material_blue_grey_900 = 2131624012;
    public static final int material_blue_grey_950 = 2131624013;
    public static final int material_deep_teal_200 = 2131624014;
    public static final int material_deep_teal_500 = 2131624015;
    public static final int material_grey_100 = 2131624016;
    public static final int material_grey_300 = 2131624017;
    public static final int material_grey_50 = 2131624018;
    public static final int material_grey_600 = 2131624019;
    public static final int material_grey_800 = 2131624020;
    public static final int material_grey_850 = 2131624021;
    public static final int material_grey_900 = 2131624022;
    /**
     * Plain color names such as orange, pink and red are interleaved with the prefixed material_
     * and primary_ entries in strict name order. That gives consecutive ids 2131624023, 2131624024
     * and, further down, 2131624035.
     */
    public static final int orange = 2131624023;
    public static final int pink = 2131624024;
    public static final int primary = 2131624025;
    public static final int primary_dark = 2131624026;
    public static final int primary_dark_material_dark = 2131624027;
    public static final int primary_dark_material_light = 2131624028;
    public static final int primary_material_dark = 2131624029;
    public static final int primary_material_light = 2131624030;
    public static final int primary_text_default_material_dark = 2131624031;
    public static final int primary_text_default_material_light = 2131624032;
    public static final int primary_text_disabled_material_dark = 2131624033;
    public static final int primary_text_disabled_material_light = 2131624034;
    public static final int red = 2131624035;
    public static final int ripple_material_dark = 2131624036;
    public static final int ripple_material_light = 2131624037;
    public static final int secondary_text_default_material_dark = 2131624038;
    public static final int secondary_text_default_material_light = 2131624039;
    public static final int secondary_text_disabled_material_dark = 2131624040;
    public static final int secondary_text_disabled_material_light = 2131624041;
    public static final int switch_thumb_disabled_material_dark = 2131624042;
    public static final int switch_thumb_disabled_material_light = 2131624043;
    /**
     * switch_thumb_material_dark and _light hold the two highest ids, 2131624062 and 2131624063.
     * The neighboring switch_thumb_ names use 2131624042 to 2131624045 in the lower run.
     */
    public static final int switch_thumb_material_dark = 2131624062;
    public static final int switch_thumb_material_light = 2131624063;
    public static final int switch_thumb_normal_material_dark = 2131624044;
    public static final int switch_thumb_normal_material_light = 2131624045;
    public static final int text_black = 2131624046;
    public static final int text_black_light = 2131624047;
    public static final int white = 2131624048;
    public static final int window_background = 2131624049;

    /**
     * The empty public constructor makes instances possible, but an instance carries no data,
     * since every field is static.
     */
    public R$color() {
    }
}
