/*
 * Holds per-club locale rules that are picked once from a config string: the supported app
 * locales, a default locale, a map from the stored language setting to a date-format locale, and a
 * few hardcoded word replacements. init creates the single instance and getInstance returns it, so
 * init must run first. Empty or unsupported strings fall back to German. The date-format locale
 * and the replacements are read lazily from SETTINGS_LANGUAGE and cached until
 * resetDateFormatLocale or initHardCodedLocalizations runs again.
 */
package de.galvovio.core.util

import android.text.TextUtils

import androidx.collection.ArraySet

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.SettingsData

import java.util.Arrays
import java.util.Locale

/**
 * This class should formulate all locale logic inside the project.
 * We should have a list of all supported dateFormatLocale, a default locale for date format, and methods to get the appropriate ones for all apis.
 */
@SuppressWarnings("MagicNumber")
class LocaleUtils(private val config: String) {
    companion object {
        /**
         * Reading this before init throws UninitializedPropertyAccessException, which getInstance
         * turns into a RuntimeException with a setup hint.
         */
        private lateinit var localeUtil: LocaleUtils
        var FCN_CONFIG: String = "fcn_config"
        var WHU_CONFIG: String = "whu_config"
        var BSC_CONFIG: String = "bsc_config"
        var BVB_CONFIG: String = "bvb_config"
        val FRANGGISH_LOCALE = Locale("en", "ZA")
        val US_LOCALE = Locale.US
        val GERMAN_LOCALE = Locale.GERMANY
        val UK_LOCALE = Locale.UK
        val DEFAULT_BACKEND_LOCALE = GERMAN_LOCALE
        /**
         * Only these two pass the backend checks. Locale equality compares language, country and
         * variant, so a bare "de" does not match de_DE.
         */
        private val BACKEND_LOCALES = ArraySet<Locale>(listOf(DEFAULT_BACKEND_LOCALE, UK_LOCALE))

        fun getInstance(): LocaleUtils {
            try {
                return localeUtil
            } catch (e: UninitializedPropertyAccessException) {
                throw RuntimeException("LocaleUtils wasn't initialized. Call init(config) in your application class")
            }
        }

        /**
         * A second call replaces the instance, and the previously cached date-format locale and
         * localizations are dropped.
         */
        fun init(config: String) {
            this.localeUtil = LocaleUtils(config)
        }
    }

    private val locales = ArrayList<Locale>()
    /**
     * Keys are Locale.toString() forms such as "de_DE". Under BVB, "en_US" maps to UK_LOCALE
     * rather than US.
     */
    private val dateFormatterLocales: HashMap<String, Locale> = HashMap()
    private var dateFormatLocale: Locale? = null
    private var hardCodedLocalizations: HashMap<String, String>? = null
    lateinit var defaultLocale: Locale

    /**
     * An unrecognized config leaves locales and dateFormatterLocales empty and defaultLocale
     * unset, so reading defaultLocale then throws.
     */
    init {
        if (config == FCN_CONFIG) {
            this.dateFormatterLocales.put(FRANGGISH_LOCALE.toString(), GERMAN_LOCALE)
            this.dateFormatterLocales.put(US_LOCALE.toString(), US_LOCALE)
            this.dateFormatterLocales.put(GERMAN_LOCALE.toString(), GERMAN_LOCALE)
            this.locales.add(GERMAN_LOCALE)
            this.locales.add(FRANGGISH_LOCALE)
            this.defaultLocale = GERMAN_LOCALE
        } else if (config == WHU_CONFIG) {
            this.dateFormatterLocales.put(US_LOCALE.toString(), US_LOCALE)
            this.dateFormatterLocales.put(UK_LOCALE.toString(), UK_LOCALE)
            this.locales.add(US_LOCALE)
            this.locales.add(UK_LOCALE)
            this.defaultLocale = UK_LOCALE
        } else if (config == BSC_CONFIG) {
            this.dateFormatterLocales.put(GERMAN_LOCALE.toString(), GERMAN_LOCALE)
            this.dateFormatterLocales.put(UK_LOCALE.toString(), UK_LOCALE)
            this.locales.add(GERMAN_LOCALE)
            this.locales.add(UK_LOCALE)
            this.defaultLocale = GERMAN_LOCALE
        } else if (config == BVB_CONFIG) {
            this.dateFormatterLocales.put(US_LOCALE.toString(), UK_LOCALE)
            this.dateFormatterLocales.put(UK_LOCALE.toString(), UK_LOCALE)
            this.dateFormatterLocales.put(GERMAN_LOCALE.toString(), GERMAN_LOCALE)
            this.locales.add(GERMAN_LOCALE)
            this.locales.add(UK_LOCALE)
            this.defaultLocale = GERMAN_LOCALE
        }
    }

    /**
     * Under WHU, "en_GB" gives UK_LOCALE and "fr_FR" misses the map and gives GERMAN_LOCALE. The
     * isEmpty check covers both null and "".
     */
    private fun getSupportedDateFormatLocale(localeString: String?): Locale {
        if (TextUtils.isEmpty(localeString))
            return GERMAN_LOCALE

        return dateFormatterLocales[localeString] ?: GERMAN_LOCALE
    }

    fun getAppLocale(): String {
        return Data.settingsData().getStringSetting(SettingsData.SettingsDataEntry.SETTINGS_LANGUAGE)
    }

    fun getAppLocales() = locales

    fun getDefaultDateFormatLocale(): Locale {
        // The first call computes the value from the setting. Later calls return the cached value,
        // even after the language setting changes, until resetDateFormatLocale is called.
        if (dateFormatLocale == null)
            resetDateFormatLocale()
        return dateFormatLocale ?: GERMAN_LOCALE
    }

    fun getHardcodedTranslation(key: String): String {
        if (hardCodedLocalizations == null) initHardCodedLocalizations()

        // Matching ignores case, and a miss returns the key unchanged. Under FCN with en_ZA,
        // "Fans" gives "Fäns", while "Tickets" stays "Tickets".
        val lowerCaseKey = key.lowercase()

        if (hardCodedLocalizations!!.containsKey(lowerCaseKey)) return hardCodedLocalizations!![lowerCaseKey]!!

        return key
    }

    @Deprecated("Commented code because of hardcoded locales")
    @SuppressWarnings("DeprecatedAPI")
    fun getLocaleForBackend(localeString: String): Locale {
        if (TextUtils.isEmpty(localeString)) {
            return DEFAULT_BACKEND_LOCALE
        } else {
            // Only the first two parts are used. "en_GB" becomes UK and is kept; "en_US" and a
            // bare "de" are not in the set and yield German.
            val split = localeString.split("_")
            val locale = if (split.size > 1) Locale(split[0], split[1]) else Locale(localeString)
            return if (!BACKEND_LOCALES.contains(locale)) DEFAULT_BACKEND_LOCALE else locale
        }
    }

    /**
     * Only supports String in [language]_[region] format
     */
    fun getSupportedLocale(localeString: String): Locale {
        return when {
            TextUtils.isEmpty(localeString) -> GERMAN_LOCALE
            // The fallback is always GERMAN_LOCALE, not defaultLocale. Under WHU, "en_GB" stays UK
            // but "de_DE" becomes German only because of the fallback.
            localeString.contains("_") -> {
                val split = localeString.split("_")
                val locale = Locale(split[0], split[1])
                if (!locales.contains(locale)) GERMAN_LOCALE else locale
            }
            else -> {
                // Every listed locale has a country, so a language-only locale never matches and
                // this branch always returns German.
                val locale = Locale(localeString)
                if (!locales.contains(locale)) GERMAN_LOCALE else locale
            }
        }
    }

    fun initHardCodedLocalizations() {
        // A fresh map is built on each call, so switching away from en_ZA clears the replacements.
        hardCodedLocalizations = HashMap()
        if (config == FCN_CONFIG) {
            val appLocale = Data.settingsData().getStringSetting(SettingsData.SettingsDataEntry.SETTINGS_LANGUAGE)
            if (appLocale == FRANGGISH_LOCALE.toString()) {
                hardCodedLocalizations!!["fans"] = "Fäns"
                hardCodedLocalizations!!["nachwuchs"] = "Nouchwux"
                hardCodedLocalizations!!["profis"] = "Broffis"
            }
        }
    }

    fun resetDateFormatLocale() {
        val localeString = Data.settingsData().getStringSetting(SettingsData.SettingsDataEntry.SETTINGS_LANGUAGE)
        dateFormatLocale = getSupportedDateFormatLocale(localeString)
    }

    @SuppressWarnings("DeprecatedAPI")
    fun getLocaleForBackend(locale: Locale?): Locale {
        L.d("locale for backend $locale")
        val finalLocale: Locale?
        if (locale == null) {
            finalLocale = DEFAULT_BACKEND_LOCALE
        } else {
            finalLocale = if (BACKEND_LOCALES.contains(locale)) {
                locale
            } else {
                L.d("locale for backend NOT contain locale ${Arrays.toString(BACKEND_LOCALES.toArray())}")

                DEFAULT_BACKEND_LOCALE
            }
        }
        return finalLocale
    }
}
