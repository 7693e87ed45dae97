/*
 * Turns a list of squad players into a sectioned RecyclerView list with an optional team image
 * row, one header per playing position and one row per player, all kept in a single flat items
 * list. createPlayerItems rebuilds that list in the constructors and in each setData call, then
 * sorts it by position so each header lands above its players, then notifies the view. The same
 * list is given to the sticky-header layout manager through getAdapterData, and header and image
 * entries implement StickyHeader for it. Player rows report clicks through a listener that the
 * constructors wire to playerSelected, which posts an event carrying the player detail fragment.
 */
package de.galvovio.core.view.matchCenter.squad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.bumptech.glide.Glide;

import de.galvovio.core.EbApplication;
import de.galvovio.core.R;
import de.galvovio.core.network.model.SquadPlayer;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.view.events.AttachFragmentEvent;
import de.galvovio.core.view.squad.SquadPlayerDetailsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SquadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderHandler {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private static final int IMAGE = 2;

    /**
     * Flat list of image, header and player entries, sorted by position; createPlayerItems
     * rebuilds it in place and getAdapterData hands out this same instance.
     */
    @NonNull
    private ArrayList<SquadItem> items = new ArrayList<SquadItem>();
    /**
     * When non-null at rebuild time, createPlayerItems adds a team image entry.
     */
    private String squadImageUrl;
    private Context context;

    /**
     * The image URL is stored before the items are built so the image entry is included; a null
     * players list leaves the list empty.
     */
    public SquadAdapter(List<SquadPlayer> players, Context context, String squadImageUrl) {
        this.context = context;
        this.squadImageUrl = squadImageUrl;
        if (players != null) {
            createPlayerItems(players);
        }
        attachPlayerDetailsListener();
    }

    /**
     * Leaves squadImageUrl null, so there is no image row unless setDataWithImageDetails later
     * supplies a URL.
     */
    protected SquadAdapter(List<SquadPlayer> players, Context context) {
        this.context = context;
        if (players != null) {
            createPlayerItems(players);
        }
        attachPlayerDetailsListener();
    }

    /**
     * Routes every player row click to playerSelected; onBindViewHolder hands this listener to
     * each player row.
     */
    private void attachPlayerDetailsListener() {
        listener = this::playerSelected;
    }

    /**
     * Insertion order matters because Collections.sort is stable: within one position the image
     * entry (tagged GOALIE) stays before the goalkeeper header, and each header stays before its
     * players. For players [A striker, B goalie] the goalie group reads image, goalkeeper header,
     * B, and the striker group reads striker header, A. All four headers are added even when a
     * position has no players.
     */
    private void createPlayerItems(List<SquadPlayer> players) {
        // Clearing first makes repeated calls replace the rows rather than append to them.
        items.clear();

        if(squadImageUrl != null) {
            items.add(new SquadImageItem(true, SquadPlayer.PositionRegular.GOALIE,squadImageUrl));
        }

        items.add(new SquadHeaderItem(true, SquadPlayer.PositionRegular.GOALIE, context.getString(R.string.squad_player_goalkeeper)));
        items.add(new SquadHeaderItem(true, SquadPlayer.PositionRegular.DEFENDER, context.getString(R.string.squad_player_defender)));
        items.add(new SquadHeaderItem(true, SquadPlayer.PositionRegular.MID_FIELDER, context.getString(R.string.squad_player_midfielder)));
        items.add(new SquadHeaderItem(true, SquadPlayer.PositionRegular.STRIKER, context.getString(R.string.squad_player_striker)));
        for (SquadPlayer p : players) {
            items.add(new SquadItem(p));
        }

        Collections.sort(items, (item1, item2) -> item1.getPlayerPosition().compareTo(item2.getPlayerPosition()));
        // A full refresh, since any row may have moved or changed.
        notifyDataSetChanged();
    }

    /**
     * The sticky-header layout manager reads this to find entries implementing StickyHeader; it is
     * the live list, not a copy.
     */
    @Override
    public List<?> getAdapterData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header flag is checked first; image entries have it false and fall to the image
        // check, and player entries have both flags false.
        return items.get(position).isHeader() ? HEADER : items.get(position).isImage() ? IMAGE :ITEM ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SquadAdapter.SquadItem segment = items.get(position);

        // The holder's type matches the entry at this position because RecyclerView created the
        // holder for that position's view type.
        switch (holder.getItemViewType()) {
            case HEADER:
                ViewHolderSegment headerHolder = (ViewHolderSegment) holder;
                headerHolder.headerTextView.setText(segment.getHeaderTitle());
                break;
            case IMAGE:
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                String segUrl = segment.getImageUrl();
                // With a null URL the image view keeps whatever the layout supplies, and only a
                // log line is written.
                if(segUrl != null) {
                    Glide.with(imageHolder.imageView)
                            .load(segUrl)
                            .into(imageHolder.imageView);
                } else {
                    L.i(this, "No valid background file data found. Showing default as fallback.");
                }
                break;
            case ITEM:
                SquadViewHolder squadHolder = (SquadViewHolder) holder;
                SquadPlayer data = segment.getPlayer();
                // With no player the method returns without binding text or setting a click
                // listener.
                if (data == null) {
                    return;
                }
                squadHolder.nameTextView.setText(data.getNicknameOrName());
                // A missing number clears text that a recycled row may still show.
                if (data.getUniformNumber() != null) {
                    squadHolder.numberTextView.setText(String.format("%s", data.getUniformNumber()));
                } else {
                    squadHolder.numberTextView.setText("");
                }

                // Age 25 and nationality N give "25 <age_nationality_text> N"; nationality only
                // gives N; age only gives "25 <age_text>"; neither gives an empty string.
                if (data.getNationality() != null) {
                    squadHolder.nationalityTextView.setText(data.getAge() != null ? data.getAge() + " " + context.getString(R.string.squad_player_age_nationality_text) + " " + data.getNationality() : String.valueOf(data.getNationality()));
                } else {
                    squadHolder.nationalityTextView.setText(data.getAge() != null ? data.getAge() + " " + EbApplication.getInstance().getString(R.string.squad_player_age_text) : "");
                }

                // A URL containing "missing" is treated like no URL, so the bundled no-image
                // drawable is loaded instead.
                if (data.getPortraitImageUrl() != null && !data.getPortraitImageUrl().contains("missing")) {
                    Glide.with(squadHolder.photoImageView)
                            .load(data.getPortraitImageUrl())
                            .placeholder(R.drawable.ic_no_image)
                            .into(squadHolder.photoImageView);
                } else {
                    Glide.with(squadHolder.photoImageView)
                            .load(R.drawable.ic_no_image)
                            .into(squadHolder.photoImageView);
                }


                // Set on every bind so that a recycled row opens the player it now shows, not the
                // one bound before.
                squadHolder.setPlayerClickable(listener, data);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;

        LayoutInflater viewInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case HEADER:
                view = viewInflater.inflate(R.layout.player_list_header_layout, parent, false);
                holder = new ViewHolderSegment(view);
                break;
            case ITEM:
                view = viewInflater.inflate(R.layout.player_list_item_layout, parent, false);
                holder = new SquadViewHolder(view);
                break;
            case IMAGE:
                view = viewInflater.inflate(R.layout.player_list_image_layout, parent, false);
                holder = new ImageViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Posts to the app bus an AttachFragmentEvent carrying a new detail fragment for this player,
     * with its flag set to true.
     */
    public void playerSelected(SquadPlayer player) {
        Bus.post(new AttachFragmentEvent(SquadPlayerDetailsFragment.newInstance(player), true));
    }

    /**
     * A null list is ignored and the current rows stay; otherwise rows are rebuilt using whatever
     * image URL is stored now.
     */
    public void setData(List<SquadPlayer> players) {
        if (players != null) {
            createPlayerItems(players);
        }
    }


    /**
     * The URL is stored even when players is null, so it takes effect on the next rebuild; a null
     * URL drops the image row.
     */
    public void setDataWithImageDetails(List<SquadPlayer> players, String squadImageUrl) {
        this.squadImageUrl = squadImageUrl;
        if (players != null) {
            createPlayerItems(players);
        }
    }

    /**
     * Base entry type; player entries use the public constructor, while the header and image
     * subclasses go through the no-argument constructor and set the fields directly.
     */
    public static class SquadItem {
        public boolean isHeader = false;
        public boolean isImage = false;

        //null for header and image items
        @Nullable SquadPlayer player;
        String headerTitle;
        String imageUrl;

        /**
         * Sort key for createPlayerItems; for player entries it is copied from getPositionRegular
         * when the entry is built.
         */
        SquadPlayer.PositionRegular playerPosition;

        public String getHeaderTitle() {
            return headerTitle;
        }
        public String getImageUrl() {
            return imageUrl;
        }


        @Nullable
        public SquadPlayer getPlayer() {
            return player;
        }

        SquadItem() {
        }

        public SquadItem(@NonNull SquadPlayer player) {
            this.player = player;
            this.playerPosition = player.getPositionRegular();
        }

        public boolean isHeader() {
            return isHeader;
        }
        public boolean isImage() {return  isImage;}

        public SquadPlayer.PositionRegular getPlayerPosition() {
            return playerPosition;
        }
    }

    /**
     * Implements StickyHeader so that the sticky layout manager treats it as a section header;
     * title holds the localized position name.
     */
    public static class SquadHeaderItem extends SquadAdapter.SquadItem implements StickyHeader {

        public SquadHeaderItem(boolean header, SquadPlayer.PositionRegular position, String title ) {

            this.isHeader = header;
            this.playerPosition = position;
            this.headerTitle = title;
        }

    }

    /**
     * Also a StickyHeader; createPlayerItems tags it GOALIE, so it sorts into the goalie group
     * ahead of the goalkeeper header.
     */
    public static class SquadImageItem extends SquadAdapter.SquadItem implements StickyHeader {

        public SquadImageItem(boolean isImage, SquadPlayer.PositionRegular position, String url ) {

            this.isHeader = false;
            this.isImage = isImage;
            this.playerPosition = position;
            this.imageUrl = url;
        }

    }

    /**
     * Holds the views of one player row, looked up once when the holder is created.
     */
    static class SquadViewHolder extends RecyclerView.ViewHolder {

        View playerRootLayout;
        TextView nationalityTextView;
        TextView nameTextView;
        TextView numberTextView;
        ImageView photoImageView;

        SquadViewHolder(@NonNull View itemView) {
            super(itemView);

            this.numberTextView = itemView.findViewById(R.id.playerNumber);
            this.nameTextView = itemView.findViewById(R.id.playerName);
            // The view with id playerPosition shows the age and nationality text built in
            // onBindViewHolder.
            this.nationalityTextView = itemView.findViewById(R.id.playerPosition);
            this.photoImageView = itemView.findViewById(R.id.playerProfileImage);
            this.playerRootLayout = itemView.findViewById(R.id.playerRootLayout);
        }

        /**
         * Replaces any earlier click listener on the row root; the lambda captures this player.
         */
        public void setPlayerClickable(OnPlayerSelectedListener listener, SquadPlayer player) {

            playerRootLayout.setOnClickListener(view -> listener.onPlayerSelected(player));
        }
    }

    public static class ViewHolderSegment extends RecyclerView.ViewHolder {

        TextView headerTextView;

        public ViewHolderSegment(View itemview) {
            super(itemview);
            // Looked up once here; onBindViewHolder sets its text to the header title.
            headerTextView = itemview.findViewById(R.id.playerHeaderTextView);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View itemview) {
            super(itemview);
            // Glide loads the team image into this view in onBindViewHolder.
            imageView = itemview.findViewById(R.id.teamImage);
        }
    }

    /**
     * Assigned in every constructor through attachPlayerDetailsListener, so it is set before any
     * row is bound.
     */
    private SquadAdapter.OnPlayerSelectedListener listener;

    public interface OnPlayerSelectedListener {
        void onPlayerSelected(SquadPlayer playerData);
    }
}
