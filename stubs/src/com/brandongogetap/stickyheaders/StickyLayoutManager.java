package com.brandongogetap.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

/**
 * Stand-in for the stickyheaders library's layout manager (the library is not served by any Maven
 * repository). It lays the rows out as a plain vertical list and keeps the header handler and the
 * elevation settings that the app passes in; headers scroll with the list instead of sticking.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    private final StickyHeaderHandler headerHandler;
    private boolean elevateHeaders;
    private int headerElevation;

    public StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context);
        this.headerHandler = headerHandler;
    }

    public void elevateHeaders(boolean elevateHeaders) {
        this.elevateHeaders = elevateHeaders;
    }

    public void elevateHeaders(int dp) {
        this.headerElevation = dp;
        this.elevateHeaders = dp > 0;
    }
}
