/*
 * Binds menu pages to rows. Each page's entry layout resource serves as its view type, so
 * onCreateViewHolder inflates that id directly and pages with different layouts get matching
 * holders. Binding sets the title, the optional subtitle and the optional background. A click
 * posts the page's newly created navigation event on the Bus.
 */
package de.galvovio.core.view.moreMenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import de.galvovio.core.EbApplication;
import de.galvovio.core.R;
import de.galvovio.core.util.Bus;
import de.galvovio.core.view.moreMenu.MenuFragment.IMoreMenuPage;

import java.util.List;

class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.MoreViewHolder> {
	@NonNull
	private List<IMoreMenuPage> data;

	MoreMenuAdapter(@NonNull List<IMoreMenuPage> data) {
		this.data = data;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the layout id as the view type is what lets onCreateViewHolder inflate
		// viewType without a lookup table.
		return data.get(position).getMenuEntryLayoutResource();
	}

	public void setData(@NonNull final List<IMoreMenuPage> data) {
		this.data = data;
		// The whole list is swapped, so every row is rebound rather than diffed.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull MoreViewHolder holder, int position) {
		IMoreMenuPage page = data.get(position);
		String pageTitle = holder.itemView.getContext().getString(page.getPageTitleResource());
		String subTitle = page.getPageSubtitleString();
		if (subTitle != null) {
			holder.txtSubtitle.setText(subTitle);
			holder.txtSubtitle.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the subtitle's space when a page has none, and also resets a recycled
			// holder that showed one before.
			holder.txtSubtitle.setVisibility(View.GONE);
		}
		holder.txtTitle.setText(pageTitle);
		// backgroundImage is null in layouts without that view, so both branches check it; a
		// drawable id of 0 means none.
		if (page.getBackgroundImageDrawable() != 0 && holder.backgroundImage != null) {
			holder.backgroundImage.setVisibility(View.VISIBLE);
			holder.backgroundImage.setImageDrawable(EbApplication.getInstance().getResources().getDrawable(page.getBackgroundImageDrawable()));
		} else if (holder.backgroundImage != null) {
			holder.backgroundImage.setVisibility(View.GONE);
		}
		// The event is created at click time rather than at bind time, so each tap posts a fresh
		// object.
		holder.rippleItemView.setOnClickListener(i -> Bus.post(page.getNavigationEventFactory().createNavigationEvent()));
	}

	@NonNull
	@Override
	public MoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		return new MoreViewHolder(view);
	}

	static class MoreViewHolder extends RecyclerView.ViewHolder {
		View rippleItemView;
		TextView txtTitle;
		TextView txtSubtitle;
		AppCompatImageView backgroundImage;

		MoreViewHolder(@NonNull final View row) {
			super(row);
			txtTitle = row.findViewById(R.id.menuTitle);
			txtSubtitle = row.findViewById(R.id.menuSubtitle);
			rippleItemView = row.findViewById(R.id.rippleItemView);
			backgroundImage = row.findViewById(R.id.backgroundImage);
		}
	}
}
