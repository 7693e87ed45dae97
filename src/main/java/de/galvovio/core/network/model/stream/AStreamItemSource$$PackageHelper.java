/*
 * Four static accessors read or assign id and comment directly on the given source, with no null
 * check, so passing null throws NullPointerException; the private constructor prevents instances.
 */
package de.galvovio.core.network.model.stream;

/**
 * Gives the $$Parcelable wrappers of other packages access to the package-private fields of
 * AStreamItemSource.
 */
public final class AStreamItemSource$$PackageHelper {

    private AStreamItemSource$$PackageHelper() {
    }

    public static String accessAStreamItemSource$FG$id(AStreamItemSource source) {
        return source.id;
    }

    public static void accessAStreamItemSource$FS$id(AStreamItemSource source, String value) {
        source.id = value;
    }

    public static String accessAStreamItemSource$FG$comment(AStreamItemSource source) {
        return source.comment;
    }

    public static void accessAStreamItemSource$FS$comment(AStreamItemSource source, String value) {
        source.comment = value;
    }
}
