/*
 * Pages one view per NewsComponentImage, each an ImageView that Glide loads from the image URL.
 * Each page is built when instantiateItem is called and added to the pager's container. The view
 * itself is returned as the page key, so isViewFromObject compares identity and destroyItem
 * removes that same view. setArray replaces the list and tells the pager to refresh.
 */
package de.galvovio.core.view.home.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import de.galvovio.core.EbApplication;
import de.galvovio.core.R;
import de.galvovio.core.network.model.news.NewsComponentImage;

import java.util.Arrays;
import java.util.List;

public class NewsDetailsImagesAdapter extends PagerAdapter {

    protected List<NewsComponentImage> data;

    public NewsDetailsImagesAdapter(NewsComponentImage[] data) {
        // Arrays.asList gives a fixed-size list backed by the passed array.
        this.data = Arrays.asList(data);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        View view = onViewForItem(data.get(position), position);
        collection.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            // Reached only if setArray was given null.
            return 0;
        }
    }

    public List<NewsComponentImage> getArray() {
        return this.data;
    }

    public void setArray(List<NewsComponentImage> arr) {
        // Notifying makes the pager ask getCount again and rebuild its pages.
        data = arr;
        notifyDataSetChanged();
    }

    private View onViewForItem(NewsComponentImage image, int position) {
        // Create a new image view
        ImageView imageView = new ImageView(EbApplication.getInstance());

        // Set image scale
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Load image from url
        Glide.with(imageView)
                .load(image.getImageUrl())
                .placeholder(R.drawable.loading_placeholder_big)
                .into(imageView);

        return imageView;
    }
}
