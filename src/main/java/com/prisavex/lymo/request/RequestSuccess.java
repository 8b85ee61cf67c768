package com.prisavex.lymo.request;

import com.prisavex.lymo.model.Status;

/**
 * Receives a successful JacksonRequest: the status block and the res payload of the envelope.
 */
public abstract class RequestSuccess<T> {

    public abstract void onResponse(Status status, T data);
}
