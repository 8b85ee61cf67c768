package com.prisavex.lymo.model;

import java.util.List;

/**
 * Wrapper for the categories JSON list.
 */
public class Categories {

    public List<Category> categories;

}
