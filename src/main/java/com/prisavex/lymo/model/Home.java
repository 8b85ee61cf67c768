package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Sections of the home screen. It is read from the API and also written to and read back from the
 * disk cache, so every key is the same both ways.
 */
public class Home {

    public List<Promotion> promotions;

    public List<AeProduct> superdeal;

    public List<AeProduct> hottest;

    @JsonProperty("editor_picks")
    public List<AeProduct> editorPicks;

    public List<AeProduct> freeshipping;

    public List<AeProduct> recommended;

    public List<AkProduct> akproducts;

}
