package com.prisavex.lymo.model;

/**
 * One search suggestion.
 */
public class Keyword {

    public String name;

}
