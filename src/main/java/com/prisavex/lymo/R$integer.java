/*
 * Maps names to integer resource identifiers: each field holds the identifier, not the configured
 * number. For example, products_span_count (0x7f0c0008) must go through a resources lookup to get
 * the actual span count. All 18 values share the high bits 0x7f0c and use the low parts 0x0000
 * through 0x0011. Being public static final literals, they are constants copied into reading
 * classes.
 */
package com.prisavex.lymo;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 0x7f0c000b;
    public static final int abc_config_activityShortDur = 0x7f0c000c;
    public static final int abc_max_action_buttons = 0x7f0c0004;
    public static final int cancel_button_image_alpha = 0x7f0c000d;
    public static final int category_span_count = 0x7f0c0005;
    public static final int default_circle_indicator_orientation = 0x7f0c000e;
    public static final int design_snackbar_text_max_lines = 0x7f0c000a;
    public static final int google_play_services_version = 0x7f0c000f;
    public static final int home_product_ae_style_1_span_count = 0x7f0c0000;
    public static final int home_product_ae_style_2_span_count = 0x7f0c0001;
    public static final int home_product_ak_style_1_span_count = 0x7f0c0002;
    public static final int home_product_ak_style_2_span_count = 0x7f0c0003;
    public static final int order_span_count = 0x7f0c0009;
    public static final int product_favorite_span_count = 0x7f0c0006;
    public static final int products_relate_span_count = 0x7f0c0007;
    public static final int products_span_count = 0x7f0c0008;
    public static final int status_bar_notification_info_maxnum = 0x7f0c0010;
    public static final int toolbar_translation_z = 0x7f0c0011;
}
