/*
 * Holds integer identifiers, one per name, that other code passes to Android view, menu and layout
 * lookups so it can refer to an element declared in resources. Every field is a public static
 * final int set from a literal. That makes each one a compile-time constant, which the language
 * copies into any class that reads it, and none is computed or changed at run time. All values
 * share the high bits 0x7f0f and differ only in their low sixteen bits, which in Android's
 * package, type and entry layout of resource identifiers puts them all under one resource type.
 * Declarations run alphabetically by name while the values do not, so neither a field's position
 * nor nearby names say anything about its number.
 */
package com.prisavex.lymo;

/**
 * Final and holding only static constants, so nothing can extend it and callers read fields
 * straight through the class name; an instance would carry no state of its own. Because readers
 * hold copies of these numbers, a class that was built against one set of values keeps using those
 * numbers after a value here changes, until that reader is itself built again. A lookup only
 * succeeds when the number it passes matches the one the resource system assigned to the element,
 * so an edited value would point a lookup at a different element or at none.
 */
public final class R$id {
    /**
     * The action_ names form the largest prefix group. Each is a constant int, so code can use
     * them directly as case labels in a switch over an identifier, which a non-constant field
     * would not allow. The same holds for every other field in this class.
     */
    public static final int action0 = 0x7f0f0127;
    public static final int action_bar = 0x7f0f0073;
    /**
     * Carries the smallest low part in the file, 0x0000. action_sort further down carries the
     * largest, 0x016a, which is 362, so the low parts span 363 slots, and the class declares 363
     * constants.
     */
    public static final int action_bar_activity_content = 0x7f0f0000;
    public static final int action_bar_container = 0x7f0f0072;
    public static final int action_bar_root = 0x7f0f006e;
    public static final int action_bar_spinner = 0x7f0f0001;
    public static final int action_bar_subtitle = 0x7f0f0057;
    public static final int action_bar_title = 0x7f0f0056;
    public static final int action_buy = 0x7f0f011e;
    public static final int action_cancel = 0x7f0f0167;
    public static final int action_check_in = 0x7f0f0165;
    public static final int action_context_bar = 0x7f0f0074;
    /**
     * action_delete (0x0110) and action_edit (0x010f) happen to be neighbours, but nothing here
     * keeps related actions numerically close. action_done (0x00df) and action_cancel (0x0167) lie
     * far apart.
     */
    public static final int action_delete = 0x7f0f0110;
    public static final int action_divider = 0x7f0f012b;
    public static final int action_done = 0x7f0f00df;
    public static final int action_edit = 0x7f0f010f;
    public static final int action_filter = 0x7f0f015a;
    public static final int action_info = 0x7f0f0166;
    public static final int action_insert = 0x7f0f0164;
    public static final int action_like = 0x7f0f0122;
    public static final int action_menu_divider = 0x7f0f0002;
    public static final int action_menu_presenter = 0x7f0f0003;
    public static final int action_mode_bar = 0x7f0f0070;
    public static final int action_mode_bar_stub = 0x7f0f006f;
    public static final int action_mode_close_button = 0x7f0f0058;
    public static final int action_more = 0x7f0f0153;
    public static final int action_ok = 0x7f0f00e0;
    public static final int action_orders = 0x7f0f0168;
    public static final int action_points = 0x7f0f0169;
    public static final int action_price_history = 0x7f0f011d;
    public static final int action_remove = 0x7f0f011a;
    public static final int action_search = 0x7f0f015b;
    public static final int action_send = 0x7f0f0163;
    public static final int action_share = 0x7f0f00be;
    public static final int action_sort = 0x7f0f016a;
    public static final int activity_chooser_view_content = 0x7f0f0059;
    public static final int address_add = 0x7f0f00dc;
    public static final int adjust_height = 0x7f0f0040;
    public static final int adjust_width = 0x7f0f0041;
    public static final int alertTitle = 0x7f0f0063;
    public static final int alignBounds = 0x7f0f003c;
    public static final int alignMargins = 0x7f0f003d;
    public static final int always = 0x7f0f0042;
    /**
     * app_bar (0x00ac) and appbar (0x0097) differ only by an underscore yet hold different
     * numbers. Swapping one for the other in a lookup asks for a different identifier and will not
     * reach the element declared under the other spelling.
     */
    public static final int app_bar = 0x7f0f00ac;
    public static final int appbar = 0x7f0f0097;
    public static final int apply = 0x7f0f00aa;
    public static final int archer_book_pro = 0x7f0f000b;
    public static final int area_login = 0x7f0f00c1;
    public static final int automatic = 0x7f0f0051;
    public static final int beginning = 0x7f0f003e;
    public static final int birthday = 0x7f0f010b;
    public static final int body = 0x7f0f00b9;
    public static final int bold = 0x7f0f000f;
    public static final int bottom = 0x7f0f0026;
    public static final int box_count = 0x7f0f004d;
    public static final int button = 0x7f0f004e;
    public static final int buttonPanel = 0x7f0f0069;
    public static final int button_buy = 0x7f0f00b3;
    public static final int button_login_fb = 0x7f0f00c2;
    public static final int button_skip = 0x7f0f00c3;
    public static final int buttons_color = 0x7f0f00ec;
    public static final int buttons_size = 0x7f0f0103;
    public static final int cancel_action = 0x7f0f0128;
    public static final int card_view = 0x7f0f010e;
    /**
     * The card_view_N suffixes do not follow a fixed step: card_view_0 to card_view_1 goes from
     * 0x0139 to 0x013b, a gap of 2, while card_view_2 to card_view_3 goes from 0x013d to 0x0140, a
     * gap of 3. Code that needs the Nth card must pick the constant by name, for example from an
     * array of these fields, rather than add an offset to card_view_0.
     */
    public static final int card_view_0 = 0x7f0f0139;
    public static final int card_view_1 = 0x7f0f013b;
    public static final int card_view_2 = 0x7f0f013d;
    public static final int card_view_3 = 0x7f0f0140;
    public static final int card_view_4 = 0x7f0f0142;
    public static final int card_view_5 = 0x7f0f0145;
    public static final int card_view_6 = 0x7f0f0147;
    public static final int card_view_add_address = 0x7f0f00db;
    public static final int card_view_address = 0x7f0f00cf;
    public static final int card_view_info = 0x7f0f00c5;
    public static final int card_view_message = 0x7f0f00d4;
    public static final int card_view_product = 0x7f0f00cd;
    public static final int center = 0x7f0f0027;
    public static final int center_horizontal = 0x7f0f0028;
    public static final int center_vertical = 0x7f0f0029;
    public static final int checkbox = 0x7f0f006b;
    public static final int chronometer = 0x7f0f012e;
    public static final int clear_data = 0x7f0f0086;
    public static final int clip_horizontal = 0x7f0f0035;
    public static final int clip_vertical = 0x7f0f0036;
    public static final int collapseActionView = 0x7f0f0043;
    /**
     * These 21 color_ entries take the low parts 0x00ed through 0x0101 with no gap, but not in
     * name order: color_beige is 0x00ed, color_white 0x00ef and color_army_green 0x00f7.
     * buttons_color (0x00ec) and layout_size (0x0102) sit directly on either side. A range test on
     * these numbers would therefore depend on how the numbering fell, not on any rule kept by this
     * class.
     */
    public static final int color_army_green = 0x7f0f00f7;
    public static final int color_beige = 0x7f0f00ed;
    public static final int color_black = 0x7f0f00ee;
    public static final int color_blue = 0x7f0f00f0;
    public static final int color_brown = 0x7f0f00f2;
    public static final int color_dark_grey = 0x7f0f00f5;
    public static final int color_gold = 0x7f0f00f3;
    public static final int color_gray = 0x7f0f00f4;
    public static final int color_green = 0x7f0f00f6;
    public static final int color_ivory = 0x7f0f00f8;
    public static final int color_khaki = 0x7f0f00f9;
    public static final int color_lavender = 0x7f0f00fd;
    public static final int color_multi = 0x7f0f0101;
    public static final int color_orange = 0x7f0f00fa;
    public static final int color_pink = 0x7f0f00fb;
    public static final int color_purple = 0x7f0f00fc;
    public static final int color_red = 0x7f0f00fe;
    public static final int color_silver = 0x7f0f00ff;
    public static final int color_sky_blue = 0x7f0f00f1;
    public static final int color_white = 0x7f0f00ef;
    public static final int color_yellow = 0x7f0f0100;
    /**
     * The seven com_facebook_ entries use low parts 0x008e through 0x0094, again not in name
     * order. Code must refer to them by these full prefixed names, since shorter local names such
     * as progress_bar (0x010c) are unrelated identifiers.
     */
    public static final int com_facebook_body_frame = 0x7f0f0090;
    public static final int com_facebook_button_xout = 0x7f0f0092;
    public static final int com_facebook_fragment_container = 0x7f0f008e;
    public static final int com_facebook_login_activity_progress_bar = 0x7f0f008f;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0f0094;
    public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0f0093;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0f0091;
    public static final int container = 0x7f0f0082;
    public static final int content = 0x7f0f009d;
    public static final int contentPanel = 0x7f0f0064;
    public static final int content_layout = 0x7f0f00c4;
    public static final int control = 0x7f0f0115;
    public static final int cover = 0x7f0f009a;
    public static final int custom = 0x7f0f0068;
    public static final int customPanel = 0x7f0f0067;
    public static final int decor_content_parent = 0x7f0f0071;
    public static final int default_activity_button = 0x7f0f005c;
    public static final int disableHome = 0x7f0f0019;
    public static final int discount_radio = 0x7f0f0107;
    public static final int display_always = 0x7f0f0052;
    public static final int drawer_layout = 0x7f0f0087;
    public static final int edit_query = 0x7f0f0075;
    public static final int email = 0x7f0f00ba;
    /**
     * empty (0x008a), empty_view (0x00a1) and view_empty further down (0x00b8) are three separate
     * identifiers. A lookup written with one will not find an element declared with another, so
     * the name used must match the resource declaration exactly.
     */
    public static final int empty = 0x7f0f008a;
    public static final int empty_area = 0x7f0f0136;
    public static final int empty_button = 0x7f0f0138;
    public static final int empty_progress_bar = 0x7f0f0135;
    public static final int empty_text = 0x7f0f0137;
    public static final int empty_view = 0x7f0f00a1;
    public static final int end = 0x7f0f002a;
    public static final int end_padder = 0x7f0f0132;
    public static final int enterAlways = 0x7f0f0020;
    public static final int enterAlwaysCollapsed = 0x7f0f0021;
    public static final int exitUntilCollapsed = 0x7f0f0022;
    public static final int expand_activities_button = 0x7f0f005a;
    public static final int expanded_menu = 0x7f0f006a;
    public static final int fill = 0x7f0f0037;
    public static final int fill_horizontal = 0x7f0f0038;
    public static final int fill_vertical = 0x7f0f002b;
    public static final int filter_container = 0x7f0f00ea;
    public static final int filter_view = 0x7f0f008d;
    public static final int fixed = 0x7f0f0047;
    public static final int flash_deal = 0x7f0f0121;
    public static final int gender = 0x7f0f010a;
    public static final int header = 0x7f0f009b;
    public static final int home = 0x7f0f0004;
    public static final int homeAsUp = 0x7f0f001a;
    public static final int horizontal = 0x7f0f003a;
    public static final int icon = 0x7f0f005e;
    public static final int ifRoom = 0x7f0f0044;
    public static final int image = 0x7f0f005b;
    public static final int image_cover = 0x7f0f0099;
    public static final int image_flag = 0x7f0f0133;
    public static final int image_shipping = 0x7f0f00b4;
    public static final int image_view = 0x7f0f00af;
    public static final int image_view_pager = 0x7f0f0154;
    public static final int info = 0x7f0f0131;
    public static final int inline = 0x7f0f0050;
    public static final int input = 0x7f0f0084;
    public static final int input_phone = 0x7f0f00e2;
    public static final int item = 0x7f0f0117;
    public static final int item_touch_helper_previous_elevation = 0x7f0f0005;
    public static final int large = 0x7f0f0054;
    /**
     * layout_0 is 0x014c but layout_1 is 0x0118, so layout_0 is larger than every later layout_N
     * up to layout_6 (0x0146). Index suffixes say nothing about numeric order here, and sorting
     * these constants by value does not give the order 0 to 6.
     */
    public static final int layout_0 = 0x7f0f014c;
    public static final int layout_1 = 0x7f0f0118;
    public static final int layout_2 = 0x7f0f013c;
    public static final int layout_3 = 0x7f0f013f;
    public static final int layout_4 = 0x7f0f0141;
    public static final int layout_5 = 0x7f0f0144;
    public static final int layout_6 = 0x7f0f0146;
    public static final int layout_action = 0x7f0f011c;
    public static final int layout_color = 0x7f0f00eb;
    public static final int layout_comments = 0x7f0f0152;
    public static final int layout_info = 0x7f0f015d;
    public static final int layout_price_info = 0x7f0f0155;
    public static final int layout_product_comments = 0x7f0f0150;
    public static final int layout_product_details = 0x7f0f014f;
    public static final int layout_product_info = 0x7f0f014d;
    public static final int layout_products = 0x7f0f0113;
    public static final int layout_promo_banner = 0x7f0f0148;
    public static final int layout_root = 0x7f0f00da;
    public static final int layout_shipping = 0x7f0f00d7;
    public static final int layout_shipping_address = 0x7f0f00d0;
    public static final int layout_shipping_options = 0x7f0f00d2;
    public static final int layout_size = 0x7f0f0102;
    public static final int layout_store_info = 0x7f0f014e;
    public static final int layout_title = 0x7f0f0111;
    public static final int layout_tracker = 0x7f0f00ca;
    public static final int layout_transaction_fee = 0x7f0f00dd;
    public static final int left = 0x7f0f002c;
    public static final int light = 0x7f0f0010;
    public static final int line1 = 0x7f0f012c;
    public static final int line3 = 0x7f0f0130;
    public static final int listMode = 0x7f0f0017;
    public static final int list_background = 0x7f0f00bb;
    public static final int list_item = 0x7f0f005d;
    public static final int media_actions = 0x7f0f012a;
    public static final int messenger_send_button = 0x7f0f0126;
    public static final int middle = 0x7f0f003f;
    public static final int mini = 0x7f0f0039;
    public static final int more = 0x7f0f0112;
    public static final int multiply = 0x7f0f0030;
    public static final int navigation_drawer = 0x7f0f0089;
    public static final int navigation_layout = 0x7f0f0088;
    public static final int navigation_up = 0x7f0f0159;
    public static final int never = 0x7f0f0045;
    public static final int never_display = 0x7f0f0053;
    public static final int nickname = 0x7f0f0109;
    public static final int none = 0x7f0f001b;
    public static final int normal = 0x7f0f000e;
    public static final int open_graph = 0x7f0f004a;
    public static final int page = 0x7f0f004b;
    public static final int page_indicator = 0x7f0f014a;
    public static final int parallax = 0x7f0f0024;
    public static final int parentPanel = 0x7f0f0060;
    public static final int pin = 0x7f0f0025;
    public static final int price = 0x7f0f00e6;
    public static final int price_history = 0x7f0f00e7;
    public static final int price_range = 0x7f0f0105;
    /**
     * progress_bar (0x010c), progress_bar_bottom (0x00ae) and the progress_circular and
     * progress_horizontal entries (0x0006, 0x0007) are four distinct identifiers, each matching
     * only its own declared element.
     */
    public static final int progress_bar = 0x7f0f010c;
    public static final int progress_bar_bottom = 0x7f0f00ae;
    public static final int progress_circular = 0x7f0f0006;
    public static final int progress_horizontal = 0x7f0f0007;
    public static final int radio = 0x7f0f006d;
    public static final int range_bar = 0x7f0f0106;
    public static final int rating_bar = 0x7f0f0134;
    /**
     * rating_bar_0 to rating_bar_2 happen to sit on consecutive values 0x015f, 0x0160 and 0x0161,
     * so rating_bar_0 + 2 equals rating_bar_2. The card_view_ and layout_ groups use the same
     * naming with irregular gaps, so that arithmetic holds only for these numbers and is not a
     * rule of the class.
     */
    public static final int rating_bar_0 = 0x7f0f015f;
    public static final int rating_bar_1 = 0x7f0f0160;
    public static final int rating_bar_2 = 0x7f0f0161;
    public static final int recycler_view = 0x7f0f00ab;
    public static final int right = 0x7f0f002d;
    public static final int robot = 0x7f0f000c;
    public static final int robot_condensed = 0x7f0f000d;
    public static final int roboto_bold = 0x7f0f0011;
    public static final int roboto_condensed_bold = 0x7f0f0012;
    public static final int roboto_condensed_light = 0x7f0f0013;
    public static final int roboto_condensed_regular = 0x7f0f0014;
    public static final int roboto_light = 0x7f0f0015;
    public static final int roboto_regular = 0x7f0f0016;
    public static final int root_view = 0x7f0f00e8;
    /**
     * row_0 is 0x014b while row_1 is 0x013a, so the suffix order is inverted here as well. row_2
     * (0x013e) and row_3 (0x0143) rise again, and a loop adding to row_0 would miss every other
     * row.
     */
    public static final int row_0 = 0x7f0f014b;
    public static final int row_1 = 0x7f0f013a;
    public static final int row_2 = 0x7f0f013e;
    public static final int row_3 = 0x7f0f0143;
    public static final int screen = 0x7f0f0031;
    public static final int scroll = 0x7f0f0023;
    /**
     * scrollView (0x0065) and scroll_view (0x00b0) are distinct identifiers that differ only in
     * spelling style, like app_bar and appbar above. Each matches only the element declared with
     * that exact name.
     */
    public static final int scrollView = 0x7f0f0065;
    public static final int scroll_view = 0x7f0f00b0;
    public static final int scrollable = 0x7f0f0048;
    public static final int search_background = 0x7f0f008c;
    public static final int search_badge = 0x7f0f0077;
    public static final int search_bar = 0x7f0f0076;
    public static final int search_button = 0x7f0f0078;
    public static final int search_close_btn = 0x7f0f007d;
    public static final int search_edit_frame = 0x7f0f0079;
    public static final int search_go_btn = 0x7f0f007f;
    public static final int search_layout = 0x7f0f0158;
    public static final int search_mag_icon = 0x7f0f007a;
    public static final int search_plate = 0x7f0f007b;
    public static final int search_src_text = 0x7f0f007c;
    public static final int search_voice_btn = 0x7f0f0080;
    public static final int select_dialog_listview = 0x7f0f0081;
    public static final int settings_view = 0x7f0f0108;
    public static final int share_area = 0x7f0f00bc;
    public static final int shipping_address = 0x7f0f009e;
    public static final int shortcut = 0x7f0f006c;
    public static final int showCustom = 0x7f0f001c;
    public static final int showHome = 0x7f0f001d;
    public static final int showTitle = 0x7f0f001e;
    public static final int small = 0x7f0f0055;
    public static final int snackbar_action = 0x7f0f0096;
    public static final int snackbar_text = 0x7f0f0095;
    /**
     * sort_radio (0x0104), discount_radio (0x0107) and the plain radio entry (0x006d) are separate
     * numbers, as are sort_radio and action_sort (0x016a), despite the shared words.
     */
    public static final int sort_radio = 0x7f0f0104;
    public static final int spinner_carrier = 0x7f0f00e3;
    public static final int spinner_country = 0x7f0f00a9;
    public static final int spinner_country_code = 0x7f0f00e1;
    public static final int spinner_item = 0x7f0f00e4;
    public static final int split_action_bar = 0x7f0f0008;
    public static final int src_atop = 0x7f0f0032;
    public static final int src_in = 0x7f0f0033;
    public static final int src_over = 0x7f0f0034;
    public static final int standard = 0x7f0f004f;
    public static final int start = 0x7f0f002e;
    public static final int status_bar_latest_event_content = 0x7f0f0129;
    public static final int submit_area = 0x7f0f007e;
    public static final int summary = 0x7f0f0123;
    public static final int swipe_refresh = 0x7f0f00ad;
    public static final int switch_view = 0x7f0f0124;
    public static final int tabMode = 0x7f0f0018;
    public static final int text = 0x7f0f0085;
    public static final int text2 = 0x7f0f012f;
    public static final int textSpacerNoButtons = 0x7f0f0066;
    public static final int text_address = 0x7f0f00d1;
    public static final int text_address_line_1 = 0x7f0f00a3;
    public static final int text_address_line_2 = 0x7f0f00a4;
    public static final int text_amount = 0x7f0f00ce;
    public static final int text_city = 0x7f0f00a5;
    public static final int text_content = 0x7f0f00e5;
    public static final int text_description = 0x7f0f00e9;
    public static final int text_discount = 0x7f0f011f;
    public static final int text_favorite = 0x7f0f0157;
    public static final int text_full_name = 0x7f0f00a2;
    public static final int text_hottest = 0x7f0f0120;
    public static final int text_info = 0x7f0f015c;
    public static final int text_intro = 0x7f0f0114;
    public static final int text_location = 0x7f0f0125;
    public static final int text_lucky_draw = 0x7f0f010d;
    public static final int text_message = 0x7f0f00d5;
    public static final int text_my_orders = 0x7f0f009f;
    public static final int text_name = 0x7f0f009c;
    public static final int text_order_date = 0x7f0f00c7;
    public static final int text_order_id = 0x7f0f00c6;
    public static final int text_phone = 0x7f0f00a8;
    public static final int text_points = 0x7f0f00a0;
    public static final int text_price = 0x7f0f00b1;
    public static final int text_price_trend = 0x7f0f0156;
    public static final int text_province = 0x7f0f00a6;
    public static final int text_return_policy = 0x7f0f00b7;
    public static final int text_share = 0x7f0f00bd;
    public static final int text_shipping = 0x7f0f00d8;
    public static final int text_shipping_info = 0x7f0f00b6;
    public static final int text_shipping_options = 0x7f0f00d3;
    public static final int text_shipping_price = 0x7f0f00b5;
    public static final int text_status = 0x7f0f00c9;
    public static final int text_status_label = 0x7f0f00c8;
    public static final int text_store_feedback = 0x7f0f0162;
    public static final int text_store_title = 0x7f0f015e;
    public static final int text_subtitle = 0x7f0f00bf;
    public static final int text_subtotal = 0x7f0f00d6;
    public static final int text_super_deal = 0x7f0f011b;
    public static final int text_time = 0x7f0f0116;
    public static final int text_title = 0x7f0f00b2;
    public static final int text_total = 0x7f0f00d9;
    public static final int text_track = 0x7f0f00cc;
    public static final int text_track_label = 0x7f0f00cb;
    public static final int text_transaction_fee = 0x7f0f00de;
    public static final int text_zip_code = 0x7f0f00a7;
    public static final int time = 0x7f0f012d;
    /**
     * title, text_title and layout_title hold 0x005f, 0x00b2 and 0x0111: three unrelated numbers
     * despite the shared word. The same goes for title_template (0x0062) and title_related
     * (0x0151), so each must be chosen by its exact name.
     */
    public static final int title = 0x7f0f005f;
    public static final int title_related = 0x7f0f0151;
    public static final int title_template = 0x7f0f0062;
    public static final int toolbar = 0x7f0f0083;
    public static final int toolbar_back = 0x7f0f008b;
    public static final int toolbar_layout = 0x7f0f0098;
    public static final int top = 0x7f0f002f;
    public static final int topPanel = 0x7f0f0061;
    public static final int total_points = 0x7f0f0119;
    public static final int unknown = 0x7f0f004c;
    public static final int up = 0x7f0f0009;
    public static final int useLogo = 0x7f0f001f;
    public static final int vertical = 0x7f0f003b;
    public static final int view_empty = 0x7f0f00b8;
    public static final int view_offset_helper = 0x7f0f000a;
    /**
     * view_pager (0x0149) and image_view_pager (0x0154) are separate identifiers, and a lookup for
     * one never returns the element declared under the other.
     */
    public static final int view_pager = 0x7f0f0149;
    public static final int web_view = 0x7f0f00c0;
    public static final int withText = 0x7f0f0046;
    public static final int wrap_content = 0x7f0f0049;
}
