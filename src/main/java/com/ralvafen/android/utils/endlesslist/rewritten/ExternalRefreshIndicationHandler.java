package com.ralvafen.android.utils.endlesslist.rewritten;

/**
 * Gets true when a top refresh starts and false once loading ends.
 */
public interface ExternalRefreshIndicationHandler {

    /**
     * Should stop/start top refresh indicator provided outside endless list
     * 
     * @param refreshing
     */
    void setRefreshing(boolean refreshing);
}
