/*
 * Gson-mapped base for team records: each field takes the JSON key named in its @SerializedName,
 * and subclasses supply the player list through getPlayers. Callers can read club, group, ranks
 * and outcomes without knowing the concrete team type.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Base class for all Team objects.
 */
public abstract class Team
{
    /**
     * The wildcard return lets each subclass expose its own Player subtype, and the result may be
     * null.
     */
    public abstract @Nullable
    List<? extends Player> getPlayers();

    @SerializedName("club")
    @Nullable
    Club club;

    @Nullable
    public Club getClub()
    {
        return club;
    }


    @SerializedName("group")
    Group group;

    public Group getGroup()
    {
        return group;
    }


    /**
     * Primitive, so a response without an id leaves it at 0 rather than null.
     */
    @SerializedName("id")
    int id;

    public int getId()
    {
        return id;
    }


    /**
     * Boxed, so an omitted count stays null instead of 0.
     */
    @SerializedName("matches_played")
    Integer matchesPlayed;

    public Integer getMatchesPlayed()
    {
        return matchesPlayed;
    }


    @SerializedName("name")
    String name;

    public String getName()
    {
        return name;
    }


    @SerializedName("officials")
    List<Person> officials;

    public List<Person> getOfficials()
    {
        return officials;
    }


    @SerializedName("outcomes")
    Standings outcomes;

    public Standings getOutcomes()
    {
        return outcomes;
    }


    @SerializedName("ranks")
    Ranks ranks;

    public Ranks getRanks()
    {
        return ranks;
    }
}
