/*
 * Adds spacing around items in a RecyclerView, reading the column count from a GridLayoutManager
 * and treating any other layout manager as one column. Inner edges get half the space, so
 * neighbouring items add up to the full gap, while edges on the outside of the grid get the full
 * space.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dekorations-Klasse zum einfügen von Abstandsgrößen in einem Grid-RecyclerView.
 */
public class GridSpaceDecorator extends RecyclerView.ItemDecoration {

    private float horizontalSpace;
    private float verticalSpace;

    /**
     * Uses one value for both horizontal and vertical space.
     */
    public GridSpaceDecorator(float horizontal){
        this.horizontalSpace = horizontal;
        this.verticalSpace = horizontal;
    }

    public GridSpaceDecorator(float horizontal, float vertical){
        this.horizontalSpace = horizontal;
        this.verticalSpace = vertical;
    }

    public void setSpace(float space)
    {
        horizontalSpace = space;
        verticalSpace = space;
    }

    public void setHorizontalSpace(float space)
    {
        horizontalSpace = space;
    }

    public void setVerticalSpace(float space)
    {
        verticalSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int columns = 1;
        if(parent.getLayoutManager() instanceof GridLayoutManager){
            columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        outRect.bottom = (int)(verticalSpace / 2);
        outRect.top = (int)(verticalSpace / 2);
        outRect.left = (int)(horizontalSpace / 2);
        outRect.right = (int)(horizontalSpace / 2);

        int position = parent.getChildAdapterPosition(view);

        // The first row gets the full top space. The last row
        // gets the full bottom space.
        if(position <= columns - 1)
            outRect.top = (int)(verticalSpace);
        // Example with 3 columns and 7 items: the last row is (7 - 1) / 3 = 2, so only position 6
        // (6 / 3 = 2) gets the full bottom space.
        if(position / columns == (state.getItemCount() - 1) / columns)
            outRect.bottom = (int)(verticalSpace);

        // The first column gets full left space and the last column full right space; with 3
        // columns, position 4 (4 % 3 = 1) is in the middle and keeps half on both sides.
        if(position % columns == 0)
            outRect.left = (int)(horizontalSpace);
        else if(position % columns == columns - 1)
            outRect.right = (int)(horizontalSpace);
    }

}
