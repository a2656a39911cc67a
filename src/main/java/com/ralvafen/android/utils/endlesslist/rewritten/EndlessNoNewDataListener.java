package com.ralvafen.android.utils.endlesslist.rewritten;

import java.io.Serializable;

/**
 * Used only for bottom loads with end-of-list updates when the range comes back empty.
 */
public interface EndlessNoNewDataListener<P extends Serializable> {
    /**
     * This is called when loading data does not result in new items added to adapter/list.
     * 
     * @param fromMarker from marker of the requested range
     * @param toMarker to marker of the requested range
     */
    void onNoNewData(P fromMarker, P toMarker);
}
