/*
 * Holds the integer identifiers of the package's dimension resources, one public static final int
 * per name, with no methods and no mutable state. Callers hand these numbers to resource lookups
 * to obtain sizes, paddings and similar measures. As compile-time constants, the values are
 * inlined into any class that reads them, so changing one needs those callers rebuilt. The 154
 * values are distinct and cover 2131296256 to 2131296409 without gaps, entirely below the color
 * ids in the class for colors.
 */
package com.prisavex.lymo;

/**
 * Final and static-only, so it acts as a namespace; no code here creates an instance or stores
 * anything.
 */
public final class R$dimen {
    public static final int abc_action_bar_content_inset_material = 2131296273;
    public static final int abc_action_bar_default_height_material = 2131296257;
    public static final int abc_action_bar_default_padding_end_material = 2131296274;
    public static final int abc_action_bar_default_padding_start_material = 2131296275;
    /**
     * The remaining 124 ids, starting at 2131296286 here and ending at 2131296409, follow the
     * names in sorted order. Every name that does not belong to the first group takes the next id.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296286;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296287;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296288;
    public static final int abc_action_bar_progress_bar_size = 2131296258;
    public static final int abc_action_bar_stacked_max_height = 2131296289;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296290;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296291;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296292;
    public static final int abc_action_button_min_height_material = 2131296293;
    public static final int abc_action_button_min_width_material = 2131296294;
    public static final int abc_action_button_min_width_overflow_material = 2131296295;
    /**
     * This holds the lowest dimension id, 2131296256, even though it appears after fifteen other
     * abc_ names.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_button_inset_horizontal_material = 2131296296;
    public static final int abc_button_inset_vertical_material = 2131296297;
    public static final int abc_button_padding_horizontal_material = 2131296298;
    public static final int abc_button_padding_vertical_material = 2131296299;
    /**
     * abc_config_prefDialogWidth breaks the all-lowercase pattern. Java identifiers are
     * case-sensitive, so callers must use exactly this spelling.
     */
    public static final int abc_config_prefDialogWidth = 2131296261;
    public static final int abc_control_corner_material = 2131296300;
    public static final int abc_control_inset_material = 2131296301;
    public static final int abc_control_padding_material = 2131296302;
    public static final int abc_dialog_list_padding_vertical_material = 2131296303;
    public static final int abc_dialog_min_width_major = 2131296304;
    public static final int abc_dialog_min_width_minor = 2131296305;
    public static final int abc_dialog_padding_material = 2131296306;
    public static final int abc_dialog_padding_top_material = 2131296307;
    public static final int abc_disabled_alpha_material_dark = 2131296308;
    public static final int abc_disabled_alpha_material_light = 2131296309;
    public static final int abc_dropdownitem_icon_width = 2131296310;
    public static final int abc_dropdownitem_text_padding_left = 2131296311;
    public static final int abc_dropdownitem_text_padding_right = 2131296312;
    public static final int abc_edit_text_inset_bottom_material = 2131296313;
    public static final int abc_edit_text_inset_horizontal_material = 2131296314;
    public static final int abc_edit_text_inset_top_material = 2131296315;
    public static final int abc_floating_window_z = 2131296316;
    public static final int abc_list_item_padding_horizontal_material = 2131296317;
    public static final int abc_panel_menu_list_width = 2131296318;
    public static final int abc_search_view_preferred_width = 2131296319;
    public static final int abc_search_view_text_min_width = 2131296262;
    public static final int abc_switch_padding = 2131296284;
    public static final int abc_text_size_body_1_material = 2131296320;
    public static final int abc_text_size_body_2_material = 2131296321;
    public static final int abc_text_size_button_material = 2131296322;
    public static final int abc_text_size_caption_material = 2131296323;
    public static final int abc_text_size_display_1_material = 2131296324;
    public static final int abc_text_size_display_2_material = 2131296325;
    public static final int abc_text_size_display_3_material = 2131296326;
    public static final int abc_text_size_display_4_material = 2131296327;
    public static final int abc_text_size_headline_material = 2131296328;
    public static final int abc_text_size_large_material = 2131296329;
    public static final int abc_text_size_medium_material = 2131296330;
    public static final int abc_text_size_menu_material = 2131296331;
    public static final int abc_text_size_small_material = 2131296332;
    public static final int abc_text_size_subhead_material = 2131296333;
    public static final int abc_text_size_subtitle_material_toolbar = 2131296259;
    public static final int abc_text_size_title_material = 2131296334;
    public static final int abc_text_size_title_material_toolbar = 2131296260;
    public static final int activity_horizontal_margin = 2131296267;
    public static final int activity_vertical_margin = 2131296268;
    public static final int cardview_compat_inset_shadow = 2131296335;
    public static final int cardview_default_elevation = 2131296336;
    public static final int cardview_default_radius = 2131296337;
    public static final int category_header_text_you_are = 2131296338;
    /**
     * The com_facebook_ prefixed dimension entries run consecutively from 2131296339 to 2131296357
     * (19 ids), all in the sorted group.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 2131296339;
    public static final int com_facebook_likeboxcountview_border_width = 2131296340;
    public static final int com_facebook_likeboxcountview_caret_height = 2131296341;
    public static final int com_facebook_likeboxcountview_caret_width = 2131296342;
    public static final int com_facebook_likeboxcountview_text_padding = 2131296343;
    public static final int com_facebook_likeboxcountview_text_size = 2131296344;
    public static final int com_facebook_likeview_edge_padding = 2131296345;
    public static final int com_facebook_likeview_internal_padding = 2131296346;
    public static final int com_facebook_likeview_text_size = 2131296347;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131296348;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131296349;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131296350;
    public static final int com_facebook_share_button_compound_drawable_padding = 2131296351;
    public static final int com_facebook_share_button_padding_bottom = 2131296352;
    public static final int com_facebook_share_button_padding_left = 2131296353;
    public static final int com_facebook_share_button_padding_right = 2131296354;
    public static final int com_facebook_share_button_padding_top = 2131296355;
    public static final int com_facebook_share_button_text_size = 2131296356;
    public static final int com_facebook_tooltip_horizontal_padding = 2131296357;
    public static final int default_circle_indicator_radius = 2131296358;
    public static final int default_circle_indicator_stroke_width = 2131296359;
    public static final int default_gap = 2131296360;
    public static final int default_line_indicator_gap_width = 2131296361;
    public static final int default_line_indicator_line_width = 2131296362;
    public static final int default_line_indicator_stroke_width = 2131296363;
    public static final int design_appbar_elevation = 2131296364;
    public static final int design_fab_border_width = 2131296365;
    public static final int design_fab_content_size = 2131296366;
    public static final int design_fab_elevation = 2131296367;
    public static final int design_fab_size_mini = 2131296368;
    public static final int design_fab_size_normal = 2131296369;
    public static final int design_fab_translation_z_pressed = 2131296370;
    public static final int design_navigation_elevation = 2131296371;
    public static final int design_navigation_icon_padding = 2131296372;
    public static final int design_navigation_icon_size = 2131296373;
    public static final int design_navigation_max_width = 2131296374;
    public static final int design_navigation_padding_bottom = 2131296375;
    public static final int design_navigation_padding_top_default = 2131296285;
    public static final int design_navigation_separator_vertical_padding = 2131296376;
    public static final int design_snackbar_action_inline_max_width = 2131296276;
    public static final int design_snackbar_background_corner_radius = 2131296277;
    public static final int design_snackbar_elevation = 2131296377;
    public static final int design_snackbar_extra_spacing_horizontal = 2131296278;
    public static final int design_snackbar_max_width = 2131296279;
    public static final int design_snackbar_min_width = 2131296280;
    public static final int design_snackbar_padding_horizontal = 2131296378;
    public static final int design_snackbar_padding_vertical = 2131296379;
    public static final int design_snackbar_padding_vertical_2lines = 2131296281;
    public static final int design_snackbar_text_size = 2131296380;
    public static final int design_tab_max_width = 2131296381;
    public static final int design_tab_min_width = 2131296282;
    public static final int dialog_fixed_height_major = 2131296263;
    public static final int dialog_fixed_height_minor = 2131296264;
    public static final int dialog_fixed_width_major = 2131296265;
    public static final int dialog_fixed_width_minor = 2131296266;
    public static final int disabled_alpha_material_dark = 2131296382;
    public static final int disabled_alpha_material_light = 2131296383;
    public static final int filter_color_margin = 2131296384;
    public static final int filter_color_margin_selected = 2131296385;
    public static final int filter_color_size = 2131296386;
    public static final int filter_color_size_selected = 2131296387;
    public static final int filter_size_margin = 2131296388;
    public static final int filter_size_margin_selected = 2131296389;
    public static final int flexible_space_height = 2131296390;
    public static final int fragment_content_width = 2131296283;
    public static final int highlight_alpha_material_colored = 2131296391;
    public static final int highlight_alpha_material_dark = 2131296392;
    public static final int highlight_alpha_material_light = 2131296393;
    public static final int home_product_item_margin = 2131296394;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296395;
    public static final int navigation_drawer_width = 2131296269;
    public static final int notification_large_icon_height = 2131296396;
    public static final int notification_large_icon_width = 2131296397;
    public static final int notification_subtext_size = 2131296398;
    public static final int parallax_header_margin_top = 2131296399;
    public static final int parallax_image_height = 2131296400;
    public static final int product_image_view_pager_height = 2131296270;
    public static final int products_favorite_image_height = 2131296271;
    public static final int products_favorite_image_width = 2131296272;
    public static final int products_favorite_padding_bottom = 2131296401;
    public static final int products_favorite_padding_left = 2131296402;
    public static final int products_favorite_padding_right = 2131296403;
    public static final int products_favorite_padding_top = 2131296404;
    public static final int products_recommend_padding_bottom = 2131296405;
    public static final int products_recommend_padding_left = 2131296406;
    public static final int products_recommend_padding_right = 2131296407;
    public static final int products_recommend_padding_top = 2131296408;
    /**
     * The last sorted id is 2131296409. With 30 early-group ids and 124 sorted ids, there are 154
     * fields and exactly one id for each value between 2131296256 and 2131296409.
     */
    public static final int user_init_header_height = 2131296409;
}
