/*
 * Shows a single tutorial page. newInstance stores the page in the fragment arguments, onCreate
 * reads it back, and onViewCreated loads the image with Glide and fills the title and description
 * texts.
 */
package de.galvovio.core.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.util.L

class TutorialFragment : Fragment() {
    private var tutorialPage: TutorialPage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            tutorialPage = it.getSerializable(BUNDLE_PAGE) as TutorialPage
            L.d("tutorial page: $tutorialPage")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Not attached here; the container supplies layout parameters only.
        return inflater.inflate(R.layout.tutorial_page_fragment, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a page the views keep their layout defaults.
        tutorialPage?.let { page ->
            Glide.with(view.findViewById<View>(R.id.tutorialImage)).load(page.imageDrawable).into(view.findViewById<ImageView>(R.id.tutorialImage))
            view.findViewById<TextView>(R.id.tutorialTitleText).text = page.title
            view.findViewById<TextView>(R.id.tutorialDescText).text = page.text
        }
    }

    companion object {
        private const val BUNDLE_PAGE = "bundle_tutorial_object"

        fun newInstance(page: TutorialPage?) =
            TutorialFragment().apply {
                arguments = Bundle().apply {
                    // A null page leaves the bundle without the BUNDLE_PAGE entry.
                    page?.let { putSerializable(BUNDLE_PAGE, page) }
                }
            }
    }
}
