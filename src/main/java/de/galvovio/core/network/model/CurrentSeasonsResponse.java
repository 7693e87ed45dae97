/*
 * Holds the list Gson reads from the data key and answers lookups on it by tournament id.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentSeasonsResponse
{
	@Nullable
	@SerializedName("data")
	List<CurrentSeason> currentSeasonList;

	@Nullable
	public List<CurrentSeason> getCurrentSeasonList()
	{
		return currentSeasonList;
	}

	/**
	 * The scan runs in list order and stops at the first season whose tournamentId matches.
	 */
	public boolean isTournamentAvailable(int tournamentId) {
		for (CurrentSeason currentSeason : currentSeasonList) {
			if (currentSeason.tournamentId == tournamentId) {
				return true;
			}
		}
		return false;
	}

	@Nullable
	private CurrentSeason getCurrentSeasonByTournamentType(int tournamentType)
	{
		// When several seasons share one tournament id, the first in the list wins.
		for (CurrentSeason season : currentSeasonList)
		{
			if (season.getTournamentId() == tournamentType)
			{
				return season;
			}
		}

		return null;
	}

	@Nullable
	public Integer getTeamIdForPremiereLeague()
	{
		// Delegates to getTeamIdForTournament with the fixed tournament id 34.
		return getTeamIdForTournament(34);
	}

	@Nullable
	public Integer getTeamIdForTournament(int tournamentId)
	{
		// Returns null when no season has the given tournament id.
		CurrentSeason currentSeason = getCurrentSeasonByTournamentType(tournamentId);

		if (currentSeason != null)
		{
			return currentSeason.getTeamId();
		}
		else
		{
			return null;
		}
	}
}
