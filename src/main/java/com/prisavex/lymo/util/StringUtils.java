/*
 * Turns a numeric order status code into its localized label, read from string resources through
 * the supplied context. Codes 0 to 9 each map to one label, covering lucky-draw creation, payment,
 * shipping, completion, cancellation, payment verification and the refund steps. Any other value,
 * such as -1 or 10, gets the unknown-status label.
 */
package com.prisavex.lymo.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.getlymo.app.R;

public class StringUtils {

    public static String getOrderStatus(@NonNull Context context, int status) {
        String orderStatus;
        // Each case reads its own string. For example, status 6 yields the verify-payment label,
        // and status 10 falls to default because the switch matches single values, not ranges.
        switch (status) {
            case 0:
                orderStatus = context.getString(R.string.order_status_lucky_draw_created);
                break;
            case 1:
                orderStatus = context.getString(R.string.order_status_waiting_payment);
                break;
            case 2:
                orderStatus = context.getString(R.string.order_status_paid);
                break;
            case 3:
                orderStatus = context.getString(R.string.order_status_shipping);
                break;
            case 4:
                orderStatus = context.getString(R.string.order_status_complete);
                break;
            case 5:
                orderStatus = context.getString(R.string.order_status_canceled);
                break;
            case 6:
                orderStatus = context.getString(R.string.order_status_verify_payment);
                break;
            case 7:
                orderStatus = context.getString(R.string.order_status_apply_refund);
                break;
            case 8:
                orderStatus = context.getString(R.string.order_status_processing_refund);
                break;
            case 9:
                orderStatus = context.getString(R.string.order_status_refunded);
                break;
            default:
                orderStatus = context.getString(R.string.order_status_unknown);
                break;
        }
        return orderStatus;
    }
}
