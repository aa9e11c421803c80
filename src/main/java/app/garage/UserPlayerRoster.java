/*
 * A player pool that builds the user's own player in a special way. loadCompetitors first reads
 * the user's player id from the career table. createCompetitor compares each player id against it,
 * and on a match builds a SqliteTeam from career data: prestige, license year, home track and
 * starting team. It then keeps that object as player. The country query overrides remove that
 * player from their results, most of them only while it is inactive.
 */
package app.garage;

import app.competition.load.PlayerPool;
import app.log.Logger;
import app.match.model.CityCatalog;
import app.match.model.LoadListener;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CareerTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.InjuriesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.PlayersRetireTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.PlayersTable;

public class UserPlayerRoster extends PlayerPool {

	private SqliteTeam player;	
	/**
	 * Holds the id returned by the career table's getPlayerId, which createCompetitor matches
	 * against.
	 */
	private int seasonId;
	private CareerTable playerTable;
		
	public UserPlayerRoster(PlayersTable playStatsTable, CareerTable playerTable, InjuriesTable playerInjuryTable,
			PlayersRetireTable playerRetireData) {
		super(playStatsTable, playerInjuryTable, playerRetireData);
		this.playerTable = playerTable;
	}

	private ArrayList<Competitor> removeOwnPlayer(ArrayList<Competitor> players) {
		// The player is removed only when it exists and is inactive, so an active user player
		// stays in these lists.
		if (player != null && !player.isActive()) {
			players.remove(player);
		}	
		return players;
	}

	@Override
	public ArrayList<Competitor> getCountryPlayers(Country country) {
		ArrayList<Competitor> players = super.getCountryPlayers(country);
		return removeOwnPlayer(players);
	}

	@Override
	public ArrayList<Competitor> getPlayersByCountryAndLevel(Country country, int level) {
		ArrayList<Competitor> players = super.getPlayersByCountryAndLevel(country, level);
		return removeOwnPlayer(players);
	}

	@Override
	public ArrayList<Competitor> getPlayersByCountryAndGroup(Country country, int group) {
		ArrayList<Competitor> players = super.getPlayersByCountryAndGroup(country, group);
		// Unlike the other queries, this one removes the player regardless of its active state.
		players.remove(player);
		return players;
	}

	@Override
	public ArrayList<Competitor> getNationalPlayers(Country country) {
		ArrayList<Competitor> players = super.getNationalPlayers(country);
		return removeOwnPlayer(players);
	}
	
	@Override
	protected Competitor createCompetitor(int playerId, String name, String surname, int birthYear, 
			Country country, float minSkill, float maxSkill, CityCatalog cityCatalog, LoadListener errorListener) {
		
		// Only the row whose id matches takes the career-table path; every other row is built by
		// the base pool.
		if (playerId == seasonId) {
			try {
				float prestige = playerTable.getPrestige();
				int contractExpire = playerTable.getLicensePassedYear();
				int trackId = playerTable.getHomeTrackId();
				int teamId = playerTable.getStartTeamId();
				
				// The home track and starting team are looked up by id through the city catalog
				// and the load listener.
				Track homeTrack = cityCatalog.getTrack(trackId);
				Team startTeam = errorListener.getTeam(teamId);
				
				this.player = new SqliteTeam(playerTable, playerId, name, surname, country, birthYear, prestige, contractExpire, homeTrack, startTeam);
			} catch (SQLiteGdxException e) {
				// If any career read fails, the error is logged and the user is built as an
				// ordinary competitor, and player keeps its previous value.
				Logger.error("Unable to read user player from base", e);
				return super.createCompetitor(playerId, name, surname, birthYear, country, minSkill, maxSkill, cityCatalog, errorListener);
			}			
			return player;
		}
		
		return super.createCompetitor(playerId, name, surname, birthYear, country, minSkill, maxSkill, cityCatalog, errorListener);
	}

	@Override
	public void loadCompetitors(CityCatalog cityCatalog, LoadListener errorListener) throws SQLiteGdxException {		
		// The id is read before the base load starts, so the match in createCompetitor uses the
		// user's id instead of the default 0.
		this.seasonId = playerTable.getPlayerId();
		super.loadCompetitors(cityCatalog, errorListener);		
	}
	
	public SqliteTeam getPlayer() {
		return player;
	}	

}
