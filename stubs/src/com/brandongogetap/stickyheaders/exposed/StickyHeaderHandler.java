package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

/**
 * Stand-in for the stickyheaders library's handler interface (the library is not served by any
 * Maven repository): the adapter hands the layout manager its items.
 */
public interface StickyHeaderHandler {
    List<?> getAdapterData();
}
