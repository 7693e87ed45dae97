/*
 * Shows the gallery stream in a swipe-to-refresh list and keeps it in step with the shared gallery
 * stream data source. onCreateView builds the list and adapter. After that, bus events for data
 * and loading changes, plus onResume, copy the current items and loading flag into the adapter and
 * the refresh indicator. Pull-to-refresh forces a reload, reaching the load-more row requests
 * another page, and an empty stream that can still grow schedules a load by itself. Tapping a
 * gallery row posts a navigation event that carries its gallery payload.
 */
package de.galvovio.core.view.streams.galleries;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.GalleryStreamData;
import de.galvovio.core.dataprovider.events.GalleryStreamChangedEvent;
import de.galvovio.core.dataprovider.events.GalleryStreamLoadingChangedEvent;
import de.galvovio.core.network.model.stream.StreamItemGallerySource;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.events.NavigateToGalleryEvent;
import de.galvovio.core.view.home.AbstractStreamAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * The gallery streams fragment shows all galleries available.
 */
public class GalleryStreamFragment extends EbFragment implements AbstractStreamAdapter.StreamAdapterListener
{
    /**
     * Threshold below which a changed stream loads more by itself; with 1, only an empty stream
     * (length 0) triggers it.
     */
    private static final int MINIMUM_DATA_BEFORE_LOAD_MORE = 1;

    /**
     * Null until onCreateView runs; updateData treats null as the sign that there is no view yet.
     */
    @Nullable
    private GalleryStreamAdapter adapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeToRefreshContainer;

    public GalleryStreamFragment()
    {
        // Required empty public constructor
    }

    @Override
    protected void trackOnResume()
    {

    }

    @Nullable
    @Override
    public Integer getMatchId()
    {
        return null;
    }

    private void forceRefresh()
    {
        Data.galleryStream().forceRefresh(null, true);
    }

    /**
     * Gets a new gallery stream fragment instance.
     *
     * @return fragment instance.
     */
    @NonNull
    public static GalleryStreamFragment newInstance()
    {
        return new GalleryStreamFragment();
    }

    private void updateData()
    {
        // When called before onCreateView has built the adapter, the update is skipped and logged
        // rather than failing.
        if (adapter == null)
        {
            L.w(this, "Not updating data: Out of lifecycle");
            return;
        }

        GalleryStreamData galleryStreamData = Data.galleryStream();

        // Hands over the full current item array together with the can-load-more flag; nothing is
        // diffed here.
        adapter.update(galleryStreamData.getData(), galleryStreamData.canLoadMore());
    }

    private void updateLoading()
    {
        GalleryStreamData galleryStreamData = Data.galleryStream();

        // Mirrors the data source's loading flag onto the spinner, so a reload started anywhere
        // also shows here.
        swipeToRefreshContainer.setRefreshing(galleryStreamData.isLoading());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_stream, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeToRefreshContainer = rootView.findViewById(R.id.swipeToRefreshContainer);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GalleryStreamAdapter(rootView.getContext(), this);
        recyclerView.setAdapter(adapter);
        swipeToRefreshContainer.setOnRefreshListener(this::forceRefresh);

        return rootView;
    }

    @Subscribe()
    public void onDataChangedEvent(@NonNull GalleryStreamChangedEvent galleryStreamChangedEvent)
    {
        updateData();

        GalleryStreamData galleryStreamData = Data.galleryStream();

        // Example: a refresh returns zero items and more can load, so 0 < 1 holds and one more
        // page is requested. With one or more items nothing is scheduled, and paging waits for
        // onLoadMoreRowReached.
        if (galleryStreamData.getData().length < MINIMUM_DATA_BEFORE_LOAD_MORE && galleryStreamData.canLoadMore())
        {
            // Load more after a short delay while the stream is still empty.
            new Handler().postDelayed(() -> Data.galleryStream().loadMore(), 1);
        }
    }

    @Subscribe()
    public void onDataLoadingChangedEvent(@NonNull GalleryStreamLoadingChangedEvent galleryStreamLoadingChangedEvent)
    {
        updateLoading();
    }

    @Override
    public void onLoadMoreRowReached()
    {
        // Called back by the adapter when its load-more row is reached; it pages through the same
        // shared source.
        Data.galleryStream().loadMore();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Re-reads data and loading state so the screen matches the shared source without waiting
        // for the next change event.
        updateData();
        updateLoading();
    }

    @Override
    public void onRowTapped(@NonNull StreamItemModel streamItemModel, AbstractStreamAdapter.RowType type)
    {
        StreamItemGallerySource galleryPayload = streamItemModel.getGalleryPayload();

        // Items without a gallery payload are ignored, whatever their row type.
        if (galleryPayload == null)
        {
            return;
        }

        if (type.equals(AbstractStreamAdapter.RowType.GALLERY_ROW))
        {
            NavigateToGalleryEvent navigateToGalleryEvent = new NavigateToGalleryEvent(galleryPayload);

            Bus.post(navigateToGalleryEvent);
        }
    }
}
