package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * One buyer comment on a product. `country` is the author's country code, used to load a flag.
 */
public class Comment {

    public String author;

    @JsonProperty("published_at")
    public Date publishedAt;

    public float rate;

    public String content;

    public String country;

}
