/*
 * Shows a gallery's images as a two-column grid under a custom app bar. Taps on an image are
 * reported through the click listener interface, which subclasses must implement because this
 * abstract class does not. createParameterBundle wraps the source into the arguments, and onCreate
 * unwraps it into gallerySource. onCreateView then inflates the layout and fills the grid from
 * that field, so the source must be set before the view is built. The toolbar's left button
 * forwards a back press to the host activity, and each resume reports the gallery's id and image
 * count for analytics.
 */
package de.galvovio.core.view.image;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galvovio.core.R;
import de.galvovio.core.network.model.stream.StreamItemGallerySource;
import de.galvovio.core.util.StatusBarUtil;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;
import de.galvovio.core.view.viewUtil.genericViews.GridSpaceDecorator;

import org.parceler.Parcels;

public abstract class GalleryFragment extends EbFragment
        implements GalleryRecyclerAdapter.GalleryItemClickListener
{
    /**
     * Shared by createParameterBundle and onCreate; the wrapped source is only found again if both
     * use the same key.
     */
    private static final String EXTRA_GALLERY_SOURCE = "extra_gallery_source";
    AppBarCustomLayout appbarLayout;
    RecyclerView recyclerView;
    protected StreamItemGallerySource gallerySource;

    /**
     * Subclasses build their instance arguments with this; Parceler wraps the source so the Bundle
     * can store it as a Parcelable.
     */
    protected static @NonNull Bundle createParameterBundle(@NonNull StreamItemGallerySource gallerySource)
    {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_GALLERY_SOURCE, Parcels.wrap(gallerySource));
        return args;
    }

    private void setupRecycler()
    {
        // The span count of 2 gives two images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        GalleryRecyclerAdapter adapter = new GalleryRecyclerAdapter(getActivity());
        adapter.setItemClickListener(this);

        int spacing = getResources().getDimensionPixelSize(R.dimen.gallery_item_spacing);
        GridSpaceDecorator decorator = new GridSpaceDecorator(spacing);

        recyclerView.addItemDecoration(decorator);

        // Without a source the adapter is left empty, so the grid shows no rows instead of
        // failing.
        if (gallerySource != null)
        {
            adapter.addAll(gallerySource.getImages());
        }
        recyclerView.setAdapter(adapter);
    }

    private void setupToolbar()
    {
        appbarLayout.setTitleText(R.string.gallery_title);
        appbarLayout.setRightButtonVisible(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the fragment has no arguments, null is handed to unwrap.
        Parcelable gallery = getArguments() != null ? getArguments().getParcelable(EXTRA_GALLERY_SOURCE) : null;
        gallerySource = Parcels.unwrap(gallery);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        recyclerView = view.findViewById(R.id.galleryRecycler);
        appbarLayout = view.findViewById(R.id.appbar);

        view.findViewById(R.id.toolbarLeftButtonLayout)
                .setOnClickListener(view1 -> onToolbarBackPressed());

        StatusBarUtil.INSTANCE.addStatusBarHeightAsPaddingTop(view);

        // set up our recycler
        setupRecycler();
        // set up the toolbar here
        setupToolbar();
        return view;
    }

    void onToolbarBackPressed()
    {
        // getActivity returns null once the fragment is detached, so this check covers both a
        // missing activity and one that is already closing.
        if(getActivity() != null && !getActivity().isFinishing())
        {
            getActivity().onBackPressed();
        }
    }

    @Override
    protected void trackOnResume()
    {
        // Both events are labelled with the gallery title, and the numbers are sent as text; for
        // example, an image count of 12 is sent as "12".
        if (gallerySource != null) {
            EbAnalyticsTracking.instance().trackGalleryIndex(gallerySource.getTitle(), String.valueOf(gallerySource.getId()));
            EbAnalyticsTracking.instance().trackGalleryImageNumber(gallerySource.getTitle(), String.valueOf(gallerySource.getImageCount()));
        }
    }
}
