package com.brandongogetap.stickyheaders.exposed;

/**
 * Stand-in for the stickyheaders library's marker interface (the library is not served by any
 * Maven repository): an adapter item that is a section header.
 */
public interface StickyHeader {
}
