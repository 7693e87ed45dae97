/*
 * Event holding one flag, set at construction and read through isShowHeader, about showing the
 * home toolbar header.
 */
package de.galvovio.core.view.events;

public class ShowHomeToolbar {
    private boolean showHeader;

    public ShowHomeToolbar(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

}
