package com.ralvafen.android.data.model.supplementary.interfaces;

import java.util.Date;

/**
 * Interface that exposes functionality to have publish date as parent property
 */
public interface PublishedItem {
    /**
     * Publication date, so different item types can be handled the same way.
     */
    Date getPublDate();
}
