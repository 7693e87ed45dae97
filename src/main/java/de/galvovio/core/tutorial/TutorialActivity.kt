/*
 * Base screen for a paged tutorial: subclasses supply the pages and the activity to continue to.
 * onCreate builds the pager, records in default SharedPreferences that the tutorial was shown, and
 * wires the skip control. That control starts the continuation activity's class with this
 * activity's intent extras and then finishes. Callers can read isNotShownTutorial to decide
 * whether to open the tutorial at all.
 */
package de.galvovio.core.tutorial

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import de.galvovio.core.EbApplication
import de.galvovio.core.R
import de.galvovio.core.view.EbActivity
import de.galvovio.core.view.viewUtil.genericViews.DotViewPagerIndicator
import kotlin.math.abs

abstract class TutorialActivity : EbActivity() {
    var data = ArrayList<TutorialPage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        initPager()
        // The flag is written as soon as the screen opens, not when the user reaches the end.
        appTutorialIsShown()
        startMainActivity(startActivity)
    }

    abstract val startActivity: EbActivity

    @SuppressLint("ApplySharedPref")
    private fun appTutorialIsShown(): SharedPreferences.Editor? =
        defaultSharedPreferences?.edit()?.apply {
            putBoolean(SHOWN_TUTORIAL, true)
            // commit writes synchronously, so the flag is stored before onCreate continues.
            commit()
        }

    private fun initPager() {
        data = screensData
        findViewById<ViewPager>(R.id.tutorialPager).apply {
            adapter = TutorialViewPagerAdapter(
                supportFragmentManager,
                data
            )
        }
                .apply {
                    this@TutorialActivity.findViewById<DotViewPagerIndicator>(R.id.tutorialPagerIndicator).setViewPager(this)
                    setPageTransformer(true, ParallaxPageTransformer())
                    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageSelected(position: Int) {
                            this@TutorialActivity.findViewById<TextView>(R.id.tutorialSkipText).apply {
                                // The last index switches the skip label to tutorial_over; with 3
                                // pages, position 2 shows it.
                                text = if(position == data.size - 1) this@TutorialActivity.getString(R.string.tutorial_over) else this@TutorialActivity.getString(R.string.tutorial_skip)
                            }
                        }
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                        override fun onPageScrollStateChanged(state: Int) {}
                    })
                }
    }

    abstract val screensData: ArrayList<TutorialPage>

    /**
     * Only the class of the given instance is used to build the intent; the instance itself is
     * never started.
     */
    private fun startMainActivity(mainActivity: EbActivity) {
        findViewById<View>(R.id.tutorialSkipLayout)?.setOnClickListener {
            startActivity(
                Intent(this, mainActivity::class.java).putExtras(intent)

            )
            // Finishing removes the tutorial from the back stack.
            finish()
        }
    }

    inner class ParallaxPageTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            if (position <= -1.0F || position >= 1.0F) {
                page.alpha = 0.0F
            } else if (position == 0.0F) {
                page.alpha = 1.0F
            } else {
                // Fades pages by their distance from centre: position 0.25 or -0.25 gives alpha
                // 0.75, and at ±1 or beyond the page is invisible.
                page.alpha = 1.0F - abs(position)
            }
        }
    }

    override fun onBackPressed() {
        // Back moves one page left; the default back behaviour runs only on the first page.
        if (findViewById<ViewPager>(R.id.tutorialPager).currentItem == 0) {
            super.onBackPressed()
        } else {
            findViewById<ViewPager>(R.id.tutorialPager).currentItem = findViewById<ViewPager>(R.id.tutorialPager).currentItem - 1
        }
    }

    companion object {
        const val SHOWN_TUTORIAL = "Bundle_show_tutorial"

        /**
         * Resolved once, when the companion is first used, from the application instance.
         */
        val defaultSharedPreferences: SharedPreferences? =
            PreferenceManager.getDefaultSharedPreferences(EbApplication.getInstance())

        val isNotShownTutorial: Boolean
            get() = !(defaultSharedPreferences?.getBoolean(SHOWN_TUTORIAL, false) ?: false)
    }
}
