/*
 * Supplies the slideshow pages. Each page is a freshly inflated layout whose image view loads one
 * image URL through Glide, scaled with ScaleDownTransform, and the layout itself serves as the
 * page key. Removing a page only detaches that layout from the container.
 */
package de.galvovio.core.view.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import de.galvovio.core.R;
import de.galvovio.core.network.model.stream.GalleryImageSource;
import de.galvovio.core.util.ScaleDownTransform;

import java.util.List;

public class SlideshowPagerAdapter extends PagerAdapter
{

    private List<GalleryImageSource> images;
    private Context context;

    SlideshowPagerAdapter(Context context, List<GalleryImageSource> images)
    {
        this.context = context;
        // Kept by reference and not copied, so getCount and bindView read the caller's list
        // directly.
        this.images = images;
    }

    private void bindView(ViewGroup itemLayout, int position)
    {
        ImageView image = itemLayout.findViewById(R.id.slideshowImageView);

        Glide.with(image)
                .load(images.get(position).getUrl())
                .transform(new ScaleDownTransform(1080))
                .into(image);

    }

    @Override
    public int getCount()
    {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity works because instantiateItem returns the inflated layout itself as the page
        // object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    /**
     * Subclasses may supply another layout here, but it must contain slideshowImageView for
     * bindView to find. It is not attached, because instantiateItem adds it to the container
     * itself.
     */
    public ViewGroup inflateView(ViewGroup container, LayoutInflater inflater)
    {
        return (ViewGroup) inflater.inflate(R.layout.item_slideshow_pager, container, false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup itemLayout = inflateView(container, inflater);
        bindView(itemLayout, position);
        // Attached here because inflateView passes false for attachToRoot; destroyItem later
        // removes this same view.
        container.addView(itemLayout);
        return itemLayout;
    }
}
