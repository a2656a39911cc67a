/*
 * Base for the data source of an endless list: fetchMoreData turns one boundary parameter and a
 * record count into a start and end pair, passes both to the subclass's performDataRequest, and
 * returns its result.
 */
package com.ralvafen.android.utils.endlesslist;

import java.io.Serializable;

public abstract class DataFetcher<P extends Serializable> {

    protected boolean isReversed = false;
    protected boolean inclusiveEnd = false;

    public boolean fetchMoreData(P requestParam, int numberOfRecords) {
        P firstParam = requestParam;
        P secondParam = calculateOtherRequestParameter(requestParam, numberOfRecords);

        // When reversed, the computed bound becomes the start; e.g. request 20 with a computed
        // bound of 10 gives performDataRequest(10, 20).
        if (isReversed) {
            P temp = firstParam;
            firstParam = secondParam;
            secondParam = temp;
        }

        boolean fetchNeeded = performDataRequest(firstParam, secondParam);

        return fetchNeeded;
    }

    public boolean isReversed() {
        return isReversed;
    }

    public abstract boolean performDataRequest(P startRequestParam, P endRequestParam);
    public abstract P calculateOtherRequestParameter(P requestParam, int numberOfRecords);

    public DataFetcher(boolean isReversed, boolean inclusiveEnd) {
        super();
        this.isReversed = isReversed;
        this.inclusiveEnd = inclusiveEnd;
    }

}
