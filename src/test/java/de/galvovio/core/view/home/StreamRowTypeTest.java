/*
 * Feeds one fixed list of twelve stream items to two adapters and reads back the row type at each
 * position. This shows how each adapter maps the item type and, for goals and cards, the item's
 * club against the app's club 2. rows parses the list with the root Gson and calls update with the
 * canLoadMore flag. It then turns each view type back into a RowType by ordinal. A shared listener
 * counts load-more requests for the paging test.
 */
package de.galvovio.core.view.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import de.galvovio.core.dataprovider.DataTestApp;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.gson.GsonFactory;
import de.galvovio.core.view.home.AbstractStreamAdapter.RowType;
import de.galvovio.core.view.streams.activities.ActivitiesStreamAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Which row each stream item gets (the app's club has id 2), and the loading row that pages on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApp.class)
public class StreamRowTypeTest {
    /**
     * Single quotes keep the JSON readable and are swapped for double quotes in rows. Goals and
     * cards alternate between club 2 and club 4. The last item, of type stats, gets no row in
     * either adapter.
     */
    private static final String ITEMS = "["
            + "{'type':'goal_event','source':{'club_id':2,'type':'goal'}},"
            + "{'type':'goal_event','source':{'club_id':4,'type':'goal'}},"
            + "{'type':'goal_event','source':{'club_id':2,'type':'own_goal'}},"
            + "{'type':'goal_event','source':{'club_id':4,'type':'own_goal'}},"
            + "{'type':'card_event','source':{'club_id':2,'type':'yellow_card'}},"
            + "{'type':'card_event','source':{'club_id':4,'type':'red_card'}},"
            + "{'type':'tweet','source':{}},"
            + "{'type':'graph_instagram_post','source':{}},"
            + "{'type':'video','source':{}},"
            + "{'type':'club_gallery','source':{}},"
            + "{'type':'external_marketing_item','source':{}},"
            + "{'type':'stats','source':{}}]";

    /**
     * The counter is static because the listener is a static constant. It is not reset between
     * tests, and the paging test expects it to read 1.
     */
    private static int loadMoreRequests;

    private static List<RowType> rows(AbstractStreamAdapter adapter, boolean canLoadMore) {
        adapter.update(GsonFactory.createRootGson().fromJson(ITEMS.replace('\'', '"'), StreamItemModel[].class), canLoadMore);
        List<RowType> out = new ArrayList<>();
        // Reading back by ordinal relies on getItemViewType returning RowType ordinals.
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(RowType.values()[adapter.getItemViewType(i)]);
        return out;
    }

    private static final AbstractStreamAdapter.StreamAdapterListener LISTENER = new AbstractStreamAdapter.StreamAdapterListener() {
        @Override
        public Integer getMatchId() {
            return null;
        }

        @Override
        public void onLoadMoreRowReached() {
            loadMoreRequests++;
        }

        @Override
        public void onRowTapped(@NonNull StreamItemModel data, RowType rowType) {
        }
    };

    @Test
    public void matchdayRowsByTypeAndClub_ownGoalCountsForTheOtherTeam() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Own goals switch sides: club 2's own goal becomes an opponent row and club 4's becomes a
        // local-team row. Cards follow the club directly.
        assertEquals(Arrays.asList(RowType.GOAL_ROW_LOCAL_TEAM, RowType.GOAL_ROW_OPPONENT,
                RowType.GOAL_ROW_OPPONENT, RowType.GOAL_ROW_LOCAL_TEAM,
                RowType.CARD_ROW_LOCAL_TEAM, RowType.CARD_ROW_OPPONENT,
                RowType.TWEET_ROW, RowType.INSTAGRAM_ROW, RowType.VIDEO_ROW, RowType.GALLERY_ROW, RowType.MARKETING_ROW),
                rows(new MatchdayActivitiesAdapter(activity, LISTENER), false));
    }

    @Test
    public void activitiesRows_socialPostsShareOneRow_otherTypesLeftOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The tweet and the Instagram post give a single SOCIAL_ROW. Goals, cards and marketing
        // items get no row in this adapter.
        assertEquals(Arrays.asList(RowType.SOCIAL_ROW, RowType.VIDEO_ROW, RowType.GALLERY_ROW),
                rows(new ActivitiesStreamAdapter(activity, LISTENER), false));
    }

    @Test
    public void aStreamThatCanLoadMoreEndsInALoadingRowWhoseShowingAsksForTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitiesStreamAdapter adapter = new ActivitiesStreamAdapter(activity, LISTENER);
        assertEquals(Arrays.asList(RowType.SOCIAL_ROW, RowType.VIDEO_ROW, RowType.GALLERY_ROW, RowType.LOADING_MORE), rows(adapter, true));
        // The loading row is created with LOADING_MORE's ordinal as its view type and bound at
        // position 3, right after the three content rows. Binding it is what calls
        // onLoadMoreRowReached.
        AbstractStreamAdapter.ItemHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), RowType.LOADING_MORE.ordinal());
        adapter.onBindViewHolder(holder, 3);
        assertEquals(1, loadMoreRequests);
        // an ad that fails to load takes its banner away; the stream keeps its one loading row
        adapter.removeAdBanner();
        // Four rows remain: the three content rows and the one loading row.
        assertEquals(4, adapter.getItemCount());
    }
}
