package de.galvovio.core.advertising;

/**
 * Immutable wrapper class around page meta information. Serves uniform access to respective
 * properties regardless of whether they are locale dependend.
 */
public class SimpleAdPageInformation extends AbstractAdPageInformation {

    /**
     * Fixed page id that does not depend on locale. The constructor does not check it for null.
     */
    private final Long pageId;

    public SimpleAdPageInformation(Long pageId, int flags) {
        super(flags);
        this.pageId = pageId;
    }

    @Override
    public Long getPageId() {
        return pageId;
    }

}
