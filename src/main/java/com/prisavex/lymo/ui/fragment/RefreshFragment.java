package com.prisavex.lymo.ui.fragment;

/**
 * A fragment whose content the host activity can ask to reload, for example after the local
 * product store has been cleared.
 */
public interface RefreshFragment {

    void refresh();
}
