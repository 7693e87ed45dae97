/*
 * Gallery screen reported as the shared home gallery details ad page. A tap on an item opens the
 * slideshow activity at that position, with the gallery source wrapped by Parceler, and each
 * resume posts the ad page on the bus.
 */
package com.galvimex.andnuremberg.gallery;

import android.content.Intent;

import de.galvovio.core.advertising.AdPage;
import de.galvovio.core.advertising.AdPageShared;
import de.galvovio.core.network.model.stream.StreamItemGallerySource;
import de.galvovio.core.util.Bus;
import de.galvovio.core.view.events.PageSelectedEvent;
import de.galvovio.core.view.image.GalleryFragment;

import org.parceler.Parcels;

public class FcnGalleryFragment extends GalleryFragment {

    public static FcnGalleryFragment newInstance(StreamItemGallerySource gallerySource) {
        FcnGalleryFragment instance = new FcnGalleryFragment();
        instance.setArguments(GalleryFragment.createParameterBundle(gallerySource));
        return instance;
    }

    @Override
    public AdPage getAdPage() {
        return AdPageShared.HOME_GALLERY_DETAILS;
    }

    @Override
    public void onGalleryItemClicked(int position) {
        Intent intent = new Intent(getActivity(), FcnGallerySlideshowActivity.class);
        intent.putExtra("extra_current_position", position);
        // Parcels.wrap makes the gallery source parcelable so it can ride in the intent as an
        // extra.
        intent.putExtra("extra_gallery_source", Parcels.wrap(gallerySource));
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bus.post(new PageSelectedEvent(0, getAdPage()));
    }
}
