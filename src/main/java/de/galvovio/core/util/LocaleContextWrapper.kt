/*
 * Builds a context whose resources resolve against a chosen locale: it sets the JVM default
 * locale, writes the locale into the base context's resource configuration, creates a new
 * configuration context from it, and wraps the result in a plain ContextWrapper. Callers only use
 * the companion's wrap; the class adds no behavior of its own.
 */
package de.galvovio.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList

import java.util.Locale

/**
 * Wraps a context so that its resources use the given locale.
 */
class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        @SuppressLint("NewApi")
        fun wrap(context: Context, newLocale: Locale): ContextWrapper {
            var context = context
            val res = context.resources
            val configuration = res.configuration

            // This changes the process-wide default, so every Locale.getDefault() caller sees it,
            // not just the returned context.
            Locale.setDefault(newLocale)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(newLocale)

                val localeList = LocaleList(newLocale)
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)

                context = context.createConfigurationContext(configuration)
            } else {
                configuration.setLocale(newLocale)
                context = context.createConfigurationContext(configuration)
            }

            return ContextWrapper(context)
        }
    }
}
