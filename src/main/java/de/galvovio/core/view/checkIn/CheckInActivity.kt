/*
 * Shared setup for check-in screens: onCreate inflates the common layout, gets the UserPreference
 * from the subclass, and unwraps a parceled Match from the intent extra. setAudience then saves an
 * audience keyed by that match's id.
 */
package de.galvovio.core.view.checkIn

import android.os.Bundle
import android.os.Parcelable
import de.galvovio.core.R
import de.galvovio.core.network.model.Match
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.EbActivity
import org.parceler.Parcels

/**
 * base class for check in screens
 */
abstract class CheckInActivity : EbActivity() {

    //region OnCreate

    lateinit var match: Match

    private lateinit var userPreference: UserPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in)

        userPreference = initUserPreference()

        intent?.getParcelableExtra<Parcelable>(KEY_MATCH)?.let {
            match = Parcels.unwrap<Match>(it)
        }

    }

    abstract fun initUserPreference(): UserPreference

    //endregion

    //region User Preferences

    fun setAudience(audience: UserPreference.Audience) {
        // Needs match to have been set in onCreate, since reading an uninitialized lateinit
        // throws.
        userPreference.setAudience(audience, match.id)
    }

    //endregion

    companion object {
        const val KEY_MATCH = "key_match"
    }

}
