/*
 * Turns a list of matches into a flat list of rows and binds each row to a view holder: a date
 * header row comes before each run of matches that share a start time, followed by one row per
 * match. updateMatches rebuilds two structures together: `data` holds the rows in display order,
 * and `viewTypePositions` maps each row index to its view type. They must stay in step, because
 * the item count and view types come from the map while binding reads the list. Header rows
 * implement StickyHeader, and getAdapterData exposes the list, so a sticky-header layout manager
 * can pin them. getPositionOfNextMatch gives the row to scroll to.
 */
package de.galvovio.core.view.matchCenter.matchDayFixtures;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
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

import de.galvovio.core.R;
import de.galvovio.core.network.model.Club;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.network.model.MatchTeam;
import de.galvovio.core.network.model.Score;
import de.galvovio.core.view.matchCenter.BaseFixturesAdapter;
import de.galvovio.core.view.viewUtil.DateTextView;
import de.galvovio.core.view.viewUtil.TextViewFunctionsKt;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings("ConstantConditions")
public class MatchDayFixturesAdapter extends BaseFixturesAdapter<MatchDayFixturesAdapter.RowHolder> implements StickyHeaderHandler{

    /**
     * HEADER is 0, which is also what SparseIntArray.get returns for a missing key, so an unmapped
     * position reads as a header type.
     */
    private final static int HEADER = 0;
    private final static int DATA = 1;

    /**
     * Keyed by row index, with a value of HEADER or DATA. Its size is the adapter's item count, so
     * it must hold exactly one entry per element of `data`.
     */
    @NonNull
    private SparseIntArray viewTypePositions;
    @NonNull
    private List<Data<?>> data;
    /**
     * Resolved once here so binding does not look up resources on every row.
     */
    private final int mScoreLiveColor;
    private final int mScoreNormalColor;

    public MatchDayFixturesAdapter(Context context) {
        viewTypePositions = new SparseIntArray();
        data = new ArrayList<>();

        Resources res = context.getResources();
        mScoreLiveColor = res.getColor(R.color.match_score_txt_color_live_match);
        mScoreNormalColor = res.getColor(R.color.match_score_txt_color);
    }


    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, final int position) {
        if (data == null || data.get(position) == null){
            return;
        }

        // The holder class was chosen in onCreateViewHolder from the view type at this same
        // position, so each cast below matches the row only while the map and the list agree.
        if (holder instanceof HeaderHolder) {
            HeaderData headerData =  (HeaderData)data.get(position);
            bindHeader((HeaderHolder) holder, headerData.getValue());
        }

        if (holder instanceof DataHolder){
            MatchData matchData = (MatchData) data.get(position);
            bindData((DataHolder) holder, matchData.getValue());
        }
    }

    private void bindHeader(@NonNull HeaderHolder holder, @Nullable DateTime date) {
        if (date != null) {
            holder.matchDate.setDate(date.getMillis());
        }
    }

    /**
     * Rows are recycled, so each branch resets what it does not fill. A team without a club has
     * its Glide request cleared, so an emblem from an earlier row is not left showing. When either
     * score is missing, null is passed, and setSpacedScoreText shows no result.
     */
    private void bindData(@NonNull DataHolder holder, @Nullable Match match) {
        if (match != null) {
            MatchTeam thisTeam = match.getHomeTeam();
            MatchTeam otherTeam = match.getAwayTeam();
            Club clubThis;
            Club clubOther;
            Score scoreThis;
            Score scoreOther;
            if (thisTeam != null && otherTeam != null) {
                holder.homeClubName.setText(thisTeam.getName());
                holder.awayClubName.setText(otherTeam.getName());

                clubThis = thisTeam.getClub();
                if (clubThis != null) {
                    // Glide is scoped to the ImageView itself, so the load follows that view's
                    // lifecycle and is replaced when the view is rebound.
                    Glide.with(holder.homeTeamEmblem).load(clubThis.getEmblem().getMediumImageUrl()).into(holder.homeTeamEmblem);
                } else {
                    Glide.with(holder.homeTeamEmblem).clear(holder.homeTeamEmblem);
                }
                clubOther = otherTeam.getClub();
                if (clubOther != null) {
                    Glide.with(holder.awayTeamEmblem).load(clubOther.getEmblem().getMediumImageUrl()).into(holder.awayTeamEmblem);
                } else {
                    Glide.with(holder.awayTeamEmblem).clear(holder.awayTeamEmblem);
                }

                scoreThis = thisTeam.getScore();
                scoreOther = otherTeam.getScore();
                if (scoreThis != null && scoreOther != null) {
                    TextViewFunctionsKt.setSpacedScoreText(holder.score, scoreThis.getFinalScore(), scoreOther.getFinalScore());
                } else {
                    TextViewFunctionsKt.setSpacedScoreText(holder.score, null, null);
                }

                // Live matches get a separate score colour. Because this is set on every bind, a
                // recycled row cannot keep the live colour from an earlier match.
                holder.score.setTextColor(match.isLive() ? mScoreLiveColor : mScoreNormalColor);
            } else {
                Glide.with(holder.homeTeamEmblem).clear(holder.homeTeamEmblem);
                Glide.with(holder.awayTeamEmblem).clear(holder.awayTeamEmblem);
            }

        } else {
            holder.homeClubName.setText("");
            holder.awayClubName.setText("");
            TextViewFunctionsKt.setSpacedScoreText(holder.score, null, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypePositions.get(position);
    }

    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowHolder vh;
        View v;

        // Any type other than HEADER gets a match row.
        if (viewType == HEADER) {
            vh = new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.match_day_fixtures_header_item, parent, false));
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_day_fixtures_match_item, parent, false);
            vh = new DataHolder(v);
            // The score background is set once, when the match row is created, not on each bind.
            vh.itemView.findViewById(R.id.fixturesScore).setBackgroundResource(R.drawable.match_score_background);
        }

        return vh;
    }

    @Override
    public int getItemCount() {
        // The count comes from the map rather than the list. updateMatches keeps both at the same
        // size.
        return viewTypePositions.size();
    }

    @Override
    public List<?> getAdapterData() {
        return this.data;
    }

    @Override
    public int getPositionOfNextMatch() {
        // Returns the index of the first match row that starts after now. Otherwise it returns the
        // index of the last match row, or 0 when there is none. Example: for rows [H, M past, M
        // past, H, M future] the result is 4. For [H, M past, M past] it is 2.
        int j = 0;

        for (int i = 0; i < data.size(); i++){
            if (data.get(i) instanceof MatchData){
                if (((MatchData) data.get(i)).getValue().getStartDateTime().isAfterNow()){
                    return i;
                }else {
                    j = i;
                }
            }
        }

        return j;
    }

    @Override
    public void updateMatches(@NonNull List<Match> items) {
        // Both structures are cleared before the rebuild so the indices start again at 0.
        // notifyDataSetChanged then redraws every row, even when the new list is empty.
        data.clear();
        viewTypePositions.clear();

        if (!items.isEmpty()){
            initHeaderAndMatchesData(items);
        }
        notifyDataSetChanged();
    }

    private void initHeaderAndMatchesData(@NonNull List<Match> items) {
        Match match = items.get(0);
        // Each put uses data.size() before the add, so its key equals the index the new row
        // receives.
        viewTypePositions.put(data.size(), HEADER);
        data.add(new HeaderData(match.getStartDateTime()));
        viewTypePositions.put(data.size(), DATA);
        data.add(new MatchData(match));

        // Each match is compared only with the match before it. Example: start times 15:00, 15:00,
        // 18:00 give rows H15, M, M, H18, M and the map {0:H, 1:D, 2:D, 3:H, 4:D}. Equal times
        // that are not next to each other get separate headers.
        for (int i = 1; i < items.size(); i++) {
            Match nextMatch = items.get(i);

            if (match.getStartDateTime().getMillis() != nextMatch.getStartDateTime().getMillis()) {
                    viewTypePositions.put(data.size(), HEADER);
                    data.add(new HeaderData(nextMatch.getStartDateTime()));
            }
            viewTypePositions.put(data.size(), DATA);
            data.add(new MatchData(nextMatch));
            match = nextMatch;
        }
    }

    /**
     * Row wrapper, so headers and matches can share one list and be told apart with instanceof.
     */
    private abstract static class Data<T> {

        @NonNull private final T value;

        public Data(@NonNull T value) {
            this.value = value;
        }

        @NonNull
        public T getValue() {
            return value;
        }
    }

    /**
     * The StickyHeader marker lets the sticky layout manager find header rows in the list from
     * getAdapterData.
     */
    private static class HeaderData extends Data<DateTime> implements StickyHeader {
        HeaderData(DateTime value) {
            super(value);
        }
    }

    private static class MatchData extends Data<Match> {
        MatchData(Match value) {
            super(value);
        }
    }

    private static class HeaderHolder extends RowHolder {

        final DateTextView matchDate;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            matchDate = itemView.findViewById(R.id.fixturesMatchDate);
        }
    }

    private static class DataHolder extends RowHolder {

        @NonNull final TextView homeClubName;
        final TextView awayClubName;
        final TextView score;
        final ImageView homeTeamEmblem;
        final ImageView awayTeamEmblem;

        DataHolder(@NonNull View itemView) {
            super(itemView);
            homeClubName = itemView.findViewById(R.id.fixturesHomeClubName);
            awayClubName = itemView.findViewById(R.id.fixturesAwayClubName);
            score = itemView.findViewById(R.id.fixturesScore);
            homeTeamEmblem = itemView.findViewById(R.id.fixturesHomeTeamEmblem);
            awayTeamEmblem = itemView.findViewById(R.id.fixturesAwayTeamEmblem);
        }
    }

    /**
     * Common base, so the adapter's single holder type covers both header and match holders.
     */
    static class RowHolder extends RecyclerView.ViewHolder {

        RowHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
