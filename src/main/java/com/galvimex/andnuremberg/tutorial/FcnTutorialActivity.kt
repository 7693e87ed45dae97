/*
 * Supplies a seven-page tutorial and the activity to open after it. The pages are built once, when
 * the companion object is first used, from strings read through the application instance. Their
 * last argument runs from 0 to 6 in page order, and every read of screensData returns that shared
 * list.
 */
package com.galvimex.andnuremberg.tutorial

import com.galvimex.andnuremberg.MainActivity
import com.galvimex.andnuremberg.R
import de.galvovio.core.EbApplication
import de.galvovio.core.tutorial.TutorialActivity
import de.galvovio.core.tutorial.TutorialPage
import de.galvovio.core.view.EbActivity

class FcnTutorialActivity: TutorialActivity() {

    companion object {

        /**
         * Strings are read from this instance only once, when the companion is initialised, so
         * they keep the language in force at that moment.
         */
        private val app: EbApplication = EbApplication.getInstance()

        private val firstPage  = TutorialPage(app.getString(R.string.U0), app.getString(R.string.N0), R.drawable.D, 0)

        private val secondPage = TutorialPage(app.getString(R.string.V0), app.getString(R.string.O0), R.drawable.C, 1)

        private val thirdPage  = TutorialPage(app.getString(R.string.W0), app.getString(R.string.P0), R.drawable.B, 2)

        private val fourthPage = TutorialPage(app.getString(R.string.X0), app.getString(R.string.Q0), R.drawable.G, 3)

        private val fifthPage  = TutorialPage(app.getString(R.string.Y0), app.getString(R.string.R0), R.drawable.E, 4)

        private val sixthPage  = TutorialPage(app.getString(R.string.Z0), app.getString(R.string.S0), R.drawable.F, 5)

        private val seventhPage  = TutorialPage(app.getString(R.string.a1), app.getString(R.string.T0), R.drawable.A, 6)

        /**
         * The same list instance is returned on every screensData read.
         */
        private val screens = arrayListOf(firstPage, secondPage, thirdPage, fourthPage, fifthPage, sixthPage, seventhPage)
    }

    override val screensData: ArrayList<TutorialPage> get() = screens

    /**
     * A new MainActivity object is constructed on every read.
     */
    override val startActivity: EbActivity get() = MainActivity()
}
