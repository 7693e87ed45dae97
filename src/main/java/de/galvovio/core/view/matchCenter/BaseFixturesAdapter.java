/*
 * Adapter contract for fixture lists: subclasses use any RecyclerView view holder, accept
 * replacement match lists and report the adapter position of the next match so a screen can scroll
 * to it.
 */
package de.galvovio.core.view.matchCenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.galvovio.core.network.model.Match;

import java.util.List;

abstract public class BaseFixturesAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>  {

    abstract public int getPositionOfNextMatch();

    abstract public void updateMatches(@NonNull List<Match> matchList);
}
