/*
 * Resolves the page id from the current resource locale on each call and leaves the locale-to-id
 * mapping to subclasses. Display flags still come from the base class.
 */
package de.galvovio.core.advertising;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.util.Locale;

public abstract class LocalizedAdPageInformation extends AbstractAdPageInformation {

    @NonNull
    private final Context context;

    public LocalizedAdPageInformation(@NonNull Context context, int flags) {
        super(flags);
        this.context = context;
    }

    @Override
    public Long getPageId() {
        // The locale is read on every getPageId call rather than cached, so a changed
        // configuration takes effect on the next call.
        final Configuration configuration = context.getResources().getConfiguration();
        final Locale locale = configuration.locale;
        return getPageIdForLocale(locale);
    }

    protected abstract Long getPageIdForLocale(@NonNull Locale locale);

}
