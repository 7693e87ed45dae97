/*
 * Shows the club's ticket shop in a web view with the tickets title, JavaScript turned on and a
 * back button that stays visible. A caller may set its own shop URL in place of the configured
 * one.
 */
package de.galvovio.core.view.moreMenu;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.galvovio.core.EbApplication;
import de.galvovio.core.R;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.viewUtil.WebViewFragment;

import org.jetbrains.annotations.NotNull;

public class TicketsWebFragment extends WebViewFragment {

    @Override
    @Nullable
    protected Integer getBackgroundResource() { return R.color.web_alternative_background; }

    private String customTicketShopURL;

    public static Fragment newInstance() {
        return new TicketsWebFragment();
    }

    @Override
    protected String getToolbarTitle() { return getString(R.string.more_tickets); }

    /**
     * Prefers the URL given to setCustomTicketShopURL and falls back to the club configuration's
     * ticket shop URL when none was set; the field is read on each call.
     */
    @Override
    protected String getUrl() { return customTicketShopURL != null ? customTicketShopURL : EbApplication.getInstance().getClubConfiguration().getTicketShopUrl(); }

    @Override
    protected void trackOnResume() {
        EbAnalyticsTracking.instance().trackTickets();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setJavascriptEnabled(true);
    }

    /**
     * Ignores the argument: the superclass is always told that going back is possible, and the
     * left app bar button is always shown.
     */
    @Override
    public void setCanGoBack(boolean canGoBack) {
        super.setCanGoBack(true);
        appbarLayout.setLeftButtonVisible(true);
    }

    public void setCustomTicketShopURL(String customTicketShopURL) {
        this.customTicketShopURL = customTicketShopURL;
    }

}
