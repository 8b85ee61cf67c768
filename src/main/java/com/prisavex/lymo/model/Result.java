package com.prisavex.lymo.model;

/**
 * A generic response wrapper that pairs a Status with a payload of type T.
 */
public class Result<T> {
    public Status status;
    public T res;

    @Override
    public String toString() {
        return "Result{" +
                "code=" + status +
                ", res=" + res +
                '}';
    }
}
