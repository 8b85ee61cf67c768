package com.prisavex.lymo.ui.fragment;

import android.support.v4.app.Fragment;

import com.prisavex.lymo.model.SearchResults;

/**
 * The host activity gets each loaded results page together with the fragment.
 */
public interface SearchResultFragment$OnFragmentInteractionListener {
        void onRequestFinished(SearchResults results, Fragment fragment);
    }
