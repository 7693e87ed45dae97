/*
 * Backs the gallery grid. It holds a list of image sources and binds each row by loading its URL
 * with Glide, using a placeholder and a centre crop. A tap on an image becomes a position handed
 * to the registered click listener. The fragment creates the adapter, sets itself as the listener
 * and then fills it through addAll.
 */
package de.galvovio.core.view.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.galvovio.core.R;
import de.galvovio.core.network.model.stream.GalleryImageSource;
import de.galvovio.core.view.viewUtil.genericViews.AspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryRecyclerAdapter extends RecyclerView.Adapter<GalleryRecyclerAdapter.GalleryViewHolder> {
    private GalleryItemClickListener itemClickListener;
    /**
     * Owned by the adapter: addAll copies items into it, so the caller's list is not kept.
     */
    private List<GalleryImageSource> images;
    protected Context context;

    GalleryRecyclerAdapter(Context context) {
        this.context = context;
        this.images = new ArrayList<>();
    }

    /**
     * Replaces the contents instead of appending, so calling it twice with the same three images
     * still leaves three rows. The argument must not be null, because ArrayList.addAll rejects
     * null. Every row may have changed, so a full refresh follows.
     */
    public void addAll(List<GalleryImageSource> items) {
        images.clear();
        images.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    void setItemClickListener(GalleryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, int position) {
        final GalleryImageSource image = images.get(position);
        // Glide is tied to the holder's view, so binding a recycled holder replaces that view's
        // earlier load with the one for this position.
        Glide.with(holder.galleryImageView)
                .load(image.getUrl())
                .placeholder(R.drawable.loading_placeholder_big)
                .centerCrop()
                .into(holder.galleryImageView);
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    // nested interfaces
    public interface GalleryItemClickListener {
        void onGalleryItemClicked(int position);
    }

    // nested classes
    class GalleryViewHolder extends RecyclerView.ViewHolder {
        AspectRatioImageView galleryImageView;

        GalleryViewHolder(View itemView) {
            super(itemView);
            galleryImageView = itemView.findViewById(R.id.galleryImageView);
            // The listener field is read at tap time, so setItemClickListener must run before the
            // first click; the position passed on is the holder's current adapter position.
            galleryImageView.setOnClickListener(v -> itemClickListener.onGalleryItemClicked(getAdapterPosition()));
        }
    }
}
