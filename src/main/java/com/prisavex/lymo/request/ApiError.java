package com.prisavex.lymo.request;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.prisavex.lymo.model.Status;

/**
 * An error the API reported itself: a response outside 2xx whose body carries the status block of
 * the envelope. The blocking RequestManager calls throw it as well.
 */
public class ApiError extends VolleyError {

    public final Status status;

    public ApiError(NetworkResponse response, Status status) {
        super(response);
        this.status = status;
    }

    @Override
    public String getMessage() {
        return status.desc;
    }
}
