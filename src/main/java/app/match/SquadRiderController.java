/*
 * Runs the season simulation for one player-controlled rider by overriding its callbacks for
 * races, heats, contracts and the calendar. Each override first checks whether the competitor or
 * race involves the stored rider, by reference equality, and otherwise falls back to the
 * superclass, so every other rider keeps the default behaviour. Contract changes update both the
 * bid manager and the ledger, then persistPendingLineup may save the pending offers. Season and
 * race hooks call the ledger, garage and saver in a fixed order around the superclass call.
 * isDayOver keeps the day open while the bid manager's book still has pending offers.
 */
package app.match;

import app.game.factory.GameFactory;
import app.garage2.BidManager;
import app.garage2.Career;
import app.garage2.ContractHolder;
import app.garage2.Garage;
import app.garage2.PartProgress;
import app.garage2.ProgressList;
import app.garage2.RosterStore;
import app.garage.part.EquipmentPart;
import app.garage2.rider.RiderRef;
import app.match.model.CityCatalog;
import app.match.settings.ClientSettings;
import app.match.model.CompetitorBase;
import app.match.model.Division;
import app.match.model.Division2;
import app.match.model.LoadListener;
import app.match.model.Team;
import app.match.model.GameState;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import app.match.model.Match;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerLoaders;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerState;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CompetitionManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ContractRegistry;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Label2;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RoundScheduler;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.SeasonHistory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.ChampionshipManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.LeagueTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.TournamentManager;

public class SquadRiderController
		extends SeasonSimulation {

	/**
	 * Progress list shared with the bid manager, charged monthly by the ledger, and updated by
	 * recordTactic and applyTactic.
	 */
	private final ProgressList tactics;

	private final RiderRef rider;

	/**
	 * The same store is also passed to the superclass as save, so both write to one RosterStore.
	 */
	private final RosterStore saver;

	/**
	 * Returned by both getCareerData and getLedger, and updated beside the bid manager whenever a
	 * contract changes.
	 */
	private final Career ledger;

	private final ContractHolder contractHolder;

	/**
	 * Garage whose parts are adjusted, detached and rotated after races, heats and ride effects.
	 */
	private final Garage display;

	private final BidManager bidManager;

	/**
	 * Only stored and handed out through getRoster.
	 */
	private final ClientSettings roster;


	public SquadRiderController(
			CityCatalog catalog,
			GameState gameState,
			CompetitorBase competitorBase,
			app.match.model.Career career,
			LoadListener loadListener,
			Division2 division2,
			CareerState settings,
			ContractRegistry contractStore,
			RosterStore save,
			Career ledger,
			RoundScheduler schedule,
			LeagueTournament builder,
			ChampionshipManager rules,
			TournamentManager planner,
			HelmetChampionshipTournament gameState2,
			CompetitionManager store,
		    CareerLoaders betStore,
			RiderRef riderRef,
			ProgressList tactics,
			ContractHolder contractHolder,
			Garage display,
			ClientSettings roster) {
		super(catalog, gameState, competitorBase, career, loadListener, division2, settings, contractStore, save, schedule, builder, rules, planner, gameState2, store, betStore);
		this.rider = riderRef;
		this.tactics = tactics;
		this.saver = save;
		this.ledger = ledger;
		this.contractHolder = contractHolder;
		this.display = display;
		// The bid manager is built here from the same store, tactics, division and rider passed in.
		this.bidManager = new BidManager(contractStore, tactics,division2, riderRef);
		this.roster = roster;
	}

	@Override
	public Country getPlayerCountry() {
		// A country comes back only when the rider has exactly one entry and that entry is an
		// app.match.model.Team; zero, two or more entries, or a core team, give null.
		if (rider.getEntryCount() == 1) {
			pl.fennoria.speedwaychallenge22.core.model.common.Team team = rider.getEntry(0);
			if (team instanceof Team) {
				return ((Team) team).getClub().getCountry();
			}
		}
		return null;
	}

	@Override
	public Race getCurrentRace() {
		// Returns the first race, in loadCompetitions order, that contains the rider;
		// createRaceSetup depends on this and returns null when nothing matches.
		for (Race race : loadCompetitions()) {
			if (race.containsRider(rider)) {
				return race;
			}
		}
		return null;
	}

	@Override
	public RaceSetup createRaceSetup(GameFactory gameFactory) {
		Race controllingRace = getCurrentRace();
		if (controllingRace != null) {
			// The factory wraps the rider as a Selector, and the race builds its AI setup around
			// that selector at the current difficulty.
			Selector rider = gameFactory.wrapPlayer(this.rider);
			return controllingRace.createAi(getDifficultyLevel(), rider);
		}
		return null;
	}

	public void setRiderSpeed(EquipmentPart part, int speed, int handling, int comfort) {
		display.produceParts(getSeasonSettings(), part, speed, handling, comfort);
	}

	/**
	 * Unlike handleContract, this leaves the ledger alone and only cancels in the bid manager
	 * before trying to persist pending offers.
	 */
	public void cancelContract(Contract contract) {
		bidManager.cancelContract(contract);
		persistPendingLineup();
	}

	@Override
	public void afterSeasonStep() {
		if (!rider.isRetired()) {
			// Events are generated for the year before getYear(): at 2024 the history covers 2023.
			// A retired rider gets no events saved.
			SeasonHistory history = new SeasonHistory(this.getTeamStore(), getChampionshipStore(), getRelegationStore(), getHelmetStore(), schedule, division, rules);
			ArrayList<Label2> events = history.generate(getYear() - 1, getRider());
			saver.saveEvents(getSeasonSettings(), events);
		}
	}

	@Override
	void runWeeklyTasks() throws Exception {
		// Superclass tasks run first. Offers are generated only on a Sunday in the transfer month,
		// and never when the year is 2022.
		super.runWeeklyTasks();
		if (!rider.isRetired()) {
			WeekDay weekDay = getSeasonSettings().getWeekDay();
			if (getSeasonSettings().getMonth() == ButtonFactory.getTransferMonth() && weekDay == WeekDay.Sunday && getYear() != 2022) {
				bidManager.generateOffers(getSeasonSettings());
			}

			if (getSeasonSettings().getDay() == 1) {
				// The monthly charge runs only when the current day of the month is 1.
				ledger.chargeMonthly(tactics);
			}
		}
	}

	@Override
	protected void runTournamentSetup() {
		// The season start is saved and the ledger prepared before the superclass sets up
		// tournaments.
		saver.saveSeasonStart(getSeasonSettings());
		ledger.onSeasonSetup();
		super.runTournamentSetup();
	}

	@Override
	public void onRaceEnd(Race race) {
		// Superclass handling runs first. Then, for a race with the rider, the garage adapts to
		// the track and, if the rack is full, is refreshed and the event saved.
		super.onRaceEnd(race);

		if (race.containsRider(rider)) {
			display.adjustForTrack(race);
			if (display.isCurrentRackFull()) {
				display.refreshRack();
				saver.saveRackFull(getSeasonSettings());
			}

			// The result is recorded before payments are settled, so settlement sees this race's
			// result.
			ledger.recordResult(race, contractStore);
			ledger.settlePayments(race, display, contractHolder);
		}
	}

	public void applyRiderOrder(Track track) {
		// The ledger's track selection is cleared before the new home track is set.
		ledger.resetTrackSelection();
		rider.setHomeTrack(track);
	}

	public void refreshView() {
		display.resetSetup();
	}

	@Override
	public void onHeatEnd(Heat2 heat) {
		super.onHeatEnd(heat);
		if (heat.containsRider(rider)) {
			// After the heat is recorded, parts are detached, and the same position adjustment is
			// both added to prestige and saved.
			rider.recordHeat(heat);
			display.detachAllParts();
			float positionAdjustment = heat.getPositionAdjustment(rider);
			rider.addPrestige(positionAdjustment);

			saver.saveHeatResult(heat, rider, positionAdjustment);
		}
	}

	@Override
	public void handleContract(Contract contract) {
		// The contract is ended in the bid manager first, then removed from the ledger; no pending
		// offers are persisted here.
		bidManager.endContract(getSeasonSettings(), contract);
		ledger.removeContract(contract);
	}

	public void onRiderRetired(Race race) {
		// The && means removeRider runs only for races containing the rider, and success is
		// recorded only when that removal returns true.
		if (race.containsRider(rider) && positionResolver.removeRider(race, rider)) {
			ledger.recordSuccess(race);
			saver.saveSuccess(getSeasonSettings());
		}
	}

	public void addContract(Contract contract) {
		// The contract goes into both the bid manager and the ledger before pending offers are
		// checked for saving.
		bidManager.addContract(contract);
		ledger.addContract(contract);
		persistPendingLineup();
	}

	@Override
	public void onRideAdded(RaceStanding standing) {
		if (rider == standing.getRider()) {
			// When a ride is added for the rider, an existing primary part has its progress set to
			// 1.0 and all parts are detached; without a primary part nothing changes.
			EquipmentPart oldSeat = rider.getBike().getPrimaryPart();
			if (oldSeat != null) {
				oldSeat.setProgress(1.f);
				display.detachAllParts();
			}
		}
	}

	@Override
	public Injury resolveRideEffect(RaceStanding standing) {
		// The superclass decides the injury, and it is saved only when it belongs to the rider.
		// The returned value is never changed.
		Injury injury = super.resolveRideEffect(standing);
		if (injury != null && rider == standing.getRider()) {
			saver.saveInjury(getSeasonSettings(), injury);
		}

		if (rider == standing.getRider()) {
			// Wear of 0 to 99 points goes to the secondary part, if there is one, and parts are
			// detached even when there is none.
			int points = new Random().nextInt(100);
			EquipmentPart oldSeat = rider.getBike().getSecondaryPart();
			if (oldSeat != null) {
				oldSeat.addWear(points);
			}
			display.detachAllParts();
		}
		return injury;
	}

	public void recordTactic(PartProgress progress) {
		// The ledger registers the progress first to get its index, and marks that index completed
		// only when the list reports an upgrade.
		int index = ledger.registerProgress(progress);
		if (tactics.upgradeProgress(progress)) {
			ledger.markCompleted(index);
		}
	}

	public void resetDisplay() {
		display.moveToNextRack();
	}

	@Override
	public void resetSeasonState() {
		// The ledger resets before the superclass state, the reverse of onRaceEnd's order.
		ledger.onSeasonReset();
		super.resetSeasonState();
	}

	public void acceptContract(Contract contract) {
		// Conflicting contracts are removed from the ledger only. The bid manager's own contracts
		// are left unchanged here.
		for (Contract contract1 : bidManager.collectConflicting(getSeasonSettings(), contract)) {
			ledger.removeContract(contract1);
		}

		ledger.addContract(contract);
		persistPendingLineup();
	}

	private void persistPendingLineup() {
		// Saves only when the registry has no pending offers and the bid manager has some. For
		// example, registry 0 and 2 pending saves; registry 1 skips.
		if (contractStore.getPendingOfferCount() == 0 && bidManager.getPending().size() > 0) {
			saver.savePending(getSeasonSettings(), bidManager.getPending());
		}
	}

	@Override
	public Career getCareerData() {
		return ledger;
	}

	@Override
	boolean isDayOver() {
		// The day cannot end while the bid manager still has open contracts.
		if (bidManager.getContractBook().getPendingOfferCount() > 0) {
			return false;
		}
		return super.isDayOver();
	}

	public BidManager getBidManager() {
		return bidManager;
	}

	@Override
	protected boolean isTopRider(Competitor competitor) {
		if (competitor == rider) {
			return false;
		}
		return super.isTopRider(competitor);
	}

	@Override
	void moveRiderToTeam(Competitor competitor, pl.fennoria.speedwaychallenge22.core.model.common.Team team) {
		if (competitor == rider) {
			// For the player, leaving a team goes through the bid manager and is saved, instead of
			// the superclass move.
			bidManager.dropTeam(getSeasonSettings(), team);
			saver.saveTeamLeft(getSeasonSettings(), team);
		} else {
			super.moveRiderToTeam(competitor, team);
		}
	}

	@Override
	protected void removeRiderFromSeason(Competitor competitor) {
		if (competitor == rider) {
			// Entry 0 is dropped again and again, so the loop ends only once dropTeam has removed
			// every entry from the competitor.
			while (competitor.getEntryCount() > 0) {
				pl.fennoria.speedwaychallenge22.core.model.common.Team team = competitor.getEntry(0);
				bidManager.dropTeam(getSeasonSettings(), team);
			}
			// After all teams are dropped, the rider is retired with the current year and the
			// retirement saved.
			matchSettings.retireRider(competitor, getYear());
			saver.saveRetirement(getSeasonSettings());
		} else {
			super.removeRiderFromSeason(competitor);
		}
	}

	@Override
	public boolean isPlayerControlled(Competitor competitor) {
		return rider == competitor;
	}

	@Override
	protected ArrayList<Competitor> collectTeamRiders(Race race, ArrayList<Competitor> exclusions) {
		ArrayList<Competitor> result = super.collectTeamRiders(race, exclusions);
		// The exam branch needs an exam race and a rider who is unlicensed, not yet excluded and
		// active on the current date; any other case falls to the else branch.
		if (race instanceof LicenseExamCareer && !rider.hasLicense() && !exclusions.contains(rider) && !rider.isInactiveAt(getSeasonSettings())) {
			LicenseExamCareer exam = (LicenseExamCareer) race;
			// Only an exam held in the home team's country takes the player's rider.
			if (((Team) rider.getHomeTeam()).getClub().getCountry() == exam.getCountry()) {
				// A randomly chosen entry is overwritten, so the rider displaced there misses the
				// exam. Adding the rider to exclusions keeps later calls from entering him again.
				result.set(new Random().nextInt(result.size()), rider);
				saver.saveExamEntry(getSeasonSettings(), getDifficultyLevel());
				exclusions.add(rider);
			}
		} else {
			// In an automatic match the rider is dropped when his contract with the first of the
			// match's teams he belongs to refuses junior starts. The loop stops at that team even
			// when it finds no contract.
			if (result.contains(rider) && race.isAutomatic() && race instanceof Match) {
				for (pl.fennoria.speedwaychallenge22.core.model.common.Team team : ((Match) race).getTeams()) {
					if (rider.containsEntry(team)) {
						Contract contract = bidManager.getContractBook().findContract(team, rider);
						if (contract != null && contract.isRefuseJuniorStarts()) {
							result.remove(rider);
						}
						break;
					}
				}
			}
			// This runs for every race outside the exam branch, so a retired or unlicensed rider
			// never stays in the result.
			if (rider.isRetired() || !rider.hasLicense()) {
				result.remove(rider);
			}
		}
		return result;
	}

	boolean hasOffer(Competitor competitor, Contract offer, Team team) {
		// Only the player's rider can hold an offer, and only when the bid manager finds one for
		// that team.
		if (competitor == rider) {
			return bidManager.findOffer(offer, team) != null;
		}
		return false;
	}

	@Override
	public boolean isContractAccepted(Contract newContract) {
		// A contract is refused while the rider is in any loaded competition that prepares lineups
		// and involves the contract's team.
		for (Race competition : loadCompetitions()) {
			if (competition.containsRider(rider) && competition instanceof LineupPreparer && ((LineupPreparer) competition).involvesTeam(newContract.getTeam())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isSponsoredDivision(Division division) {
		// True as soon as any of the rider's app Team entries has the same club object as the
		// division.
		for (int x = 0; x < rider.getEntryCount(); x++) {
			pl.fennoria.speedwaychallenge22.core.model.common.Team team = rider.getEntry(x);
			if (team instanceof Team) {
				if (((Team) team).getClub() == division.getClub()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isPlayerTeam(pl.fennoria.speedwaychallenge22.core.model.common.Team team) {
		if (team.hasRider(getRider())) {
			return true;
		}
		return false;
	}

	public Garage getRiderView() {
		return display;
	}

	public void applyTactic(PartProgress progress) {
		// Resets the progress in the tactics list without touching the ledger, unlike
		// recordTactic.
		tactics.resetProgress(progress);
	}

	@Override
	protected boolean canSwapRiders(Team team1, Team team2, Competitor competitor) {
		// The player's rider is never swapped between teams automatically.
		if (competitor == rider) {
			return false;
		}
		return super.canSwapRiders(team1, team2, competitor);
	}

	@Override
	boolean isRiderActive(Competitor competitor) {
		// Returns false for the player's rider, and defers to the superclass for anyone else.
		if (competitor == rider) {
			return false;
		}
		return super.isRiderActive(competitor);
	}

	@Override
	boolean isRiderSuitableForRace(Race competition) {
		// Decided only by whether the race contains the rider; the superclass is not consulted.
		if (competition.containsRider(rider)) {
			return true;
		}
		return false;
	}

	@Override
	void onLicenceExamRider(LicenseExamCareer exam, Competitor rider) {
		// The parameter hides the field, so this.rider is the player. Any other examinee gets an
		// assigned team registered in the division.
		if (rider != this.rider) {
			Team assignedTeam = schedule.assignTeam(rider, getYear());
			division.registerTeam(getSeasonSettings(), rider, assignedTeam);
		} else {
			// Passing while already licensed does nothing. Otherwise the licence year is set and a
			// licence contract with the home team is added to the ledger and saved.
			if (exam.isPassed(getDifficultyLevel(), this.rider)) {
				if (!this.rider.hasLicense()) {
					this.rider.setLicensePassed(getYear());
					Team team = (Team) this.rider.getHomeTeam();
					Contract contract = bidManager.createLicenseContract(getSeasonSettings(), team);
					ledger.addContract(contract);
					saver.saveLicenseContract(getSeasonSettings(), contract);
				}
			} else {
				saver.saveExamFailed(getSeasonSettings());
			}
		}
	}

	public ProgressList getTactics() {
		return tactics;
	}

	public RiderRef getRider() {
		return rider;
	}

	/**
	 * The team the rider rides for this season: the one in the highest division, or null.
	 */
	public Team getCurrentTeam() {
		return findBestTeamForRider(rider);
	}

	public Career getLedger() {
		return ledger;
	}

	public ContractHolder getContractHolder() {
		return contractHolder;
	}

	public ClientSettings getRoster() {
		return roster;
	}


	// Moves the player's rider into the lineup of their team, swapping positions with another rider.
	private void swapRiderSlot(Match match) {
		// Only the first match team the rider belongs to is handled, because of the break.
		pl.fennoria.speedwaychallenge22.core.model.common.Team[] teams = match.getTeams();
		HeatSlot heatSetup;

		boolean changed = false;
		for (pl.fennoria.speedwaychallenge22.core.model.common.Team team : teams) {
			if (rider.containsEntry(team)) {
				heatSetup = match.getSlot(team);
				if (heatSetup.contains(rider)) {
					// A reserve rider swaps positions with the replaceable rider: rider at 6 and
					// replaceable at 2 end up as rider at 2 and replaceable at 6.
					if (heatSetup.getReserves().contains(rider)) {
						int sector = heatSetup.getPosition(rider);

						Competitor other = heatSetup.getReplaceableRider();
						int otherSector = heatSetup.getPosition(other);

						heatSetup.setPosition(rider, otherSector);
						heatSetup.setPosition(other, sector);
						changed = true;
					}
				} else {
					// A rider missing from the slot takes the replaceable rider's position. That
					// rider moves to the last reserve's position, or keeps his own when there are
					// no reserves.
					Competitor other = heatSetup.getReplaceableRider();
					int sector = heatSetup.getPosition(other);
					heatSetup.setPosition(rider, sector);

					ArrayList<Competitor> riders = heatSetup.getReserves();
					if (riders.size() > 0) {
						heatSetup.setPosition(other, heatSetup.getPosition(riders.get(riders.size() - 1)));
					}
					changed = true;
				}

				// The lineup is applied back to the match only when a position was changed.
				if (changed) {
					match.applyLineup(team, heatSetup);
				}
				break;
			}
		}
	}

	@Override
	void applyCompetitionRiders(Race competition, ArrayList<Competitor> riders) {
		// The superclass assigns riders first, and only then is the player moved into a racing
		// position in an automatic match.
		super.applyCompetitionRiders(competition, riders);
		if (competition.isAutomatic() && competition instanceof Match) {
			if (riders.contains(rider) || competition.containsRider(rider)) {
				swapRiderSlot((Match) competition);
			}
		}
	}


	public boolean isRiderTracked(EquipmentPart part) {
		// Returns the garage's answer on whether the part was upgraded for the current season
		// settings.
		return display.upgradePart(getSeasonSettings(), part);
	}

	public void highlightRider(EquipmentPart part) {
		display.discardPart(part);
	}
}
