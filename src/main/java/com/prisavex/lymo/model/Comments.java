package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of comments. `nextCursor` is the offset for the next request, 0 when there is none.
 */
public class Comments {

    public List<Comment> comments;

    @JsonProperty("next_cursor")
    public int nextCursor;

}
