package com.lanmelia.android.linkdrawer.model;

import java.util.Date;

/**
 * One row of the history_item table. An id of 0 or less means the item is not stored yet.
 */
public class HistoryItem {
    public long id;
    public String title;
    public String url;
    /**
     * Stored in the date column as epoch milliseconds, as loadPage reads it back.
     */
    public Date date;
}
