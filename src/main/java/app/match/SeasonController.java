/*
 * Extends the season simulation with the player's own team. It keeps that team's contracts,
 * lineups and facilities alongside the simulated league, and it reroutes transfers, injuries,
 * morale and race results that touch the team. Weekly ticks process pending contract offers, open
 * transfer windows and expire old contracts. Season hooks seed contracts for the roster, save and
 * load lineups, and react when the team is disbanded. The contract registry holds offers and
 * contracts, the contract book derives terms, budgets and slots, the lineup repository holds the
 * two squads and rider satisfaction, and the division records where riders move.
 */
package app.match;

import app.game.factory.GameFactory;
import app.match.model.Career;
import app.match.model.CityCatalog;
import app.match.model.CompetitorBase;
import app.match.model.Division;
import app.match.model.Division2;
import app.match.model.LoadListener;
import app.match.model.Team;
import app.match.model.GameState;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import app.match.model.Match;
import app.match.repository.base.BaseFacilityRepository;
import app.match.repository.base.BaseLineupRepository;
import app.engine.core.season.match.service.career.ContractBook;
import app.engine.core.season.match.service.career.Notifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PendingContractStatus;
import pl.fennoria.speedwaychallenge22.gameModel.enums.Satisfaction;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Budget;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerData;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerLoaders;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerState;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CompetitionManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ContractRegistry;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.PlayersFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RoundScheduler;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.ChampionshipManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.LeagueTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.TournamentManager;

public class SeasonController extends SeasonSimulation {


    /**
     * Kept here as well as in the superclass so that own-team events (contracts, injuries,
     * disbanding, new riders) can be reported directly.
     */
    private final Notifier notifier;
    private final Team ownTeam;
    private final BaseLineupRepository lineups;
    private final BaseFacilityRepository facilities;
    /**
     * Built in the constructor from the budget, the own team and the career state; it is also what
     * getCareerData exposes, so callers see the same terms, budgets and slot counts used
     * internally.
     */
    private final ContractBook contractBook;
    /**
     * Same registry passed to the superclass; offers, active contracts and their acceptance or
     * termination all go through it.
     */
    private final ContractRegistry contractRegistry;

    public SeasonController(CityCatalog cityCatalog, GameState gameState, CompetitorBase db, Career career, LoadListener listener, Division2 entry, CareerState contracts, ContractRegistry allContracts, Notifier notifier, Budget contractStore, RoundScheduler competitions, LeagueTournament tournaments, ChampionshipManager tournamentSettings, TournamentManager scheduleGenerator, HelmetChampionshipTournament tournamentSetup, CompetitionManager standings, CareerLoaders playerStore, Team ownTeam, BaseLineupRepository lineups, BaseFacilityRepository facilities) {
        super(cityCatalog, gameState, db, career, listener, entry, contracts, allContracts, notifier, competitions, tournaments, tournamentSettings, scheduleGenerator, tournamentSetup, standings, playerStore);
        this.notifier = notifier;
        this.contractRegistry = allContracts;
        this.ownTeam = ownTeam;
        this.lineups = lineups;
        this.facilities = facilities;
        // The contract store is not kept as a field; it is only reachable through the contract
        // book.
        this.contractBook = new ContractBook(contractStore, ownTeam, contracts);
    }


    private void detachRiderFromMatch(Competitor riderBase) {
        // getCurrentRace is overridden to return findOwnMatch, so only a competition that involves
        // the own team is ever checked.
        var upcomingRace = getCurrentRace();
        // A rider not entered in that race, or no own race at all, leaves nothing to do.
        if(upcomingRace != null && upcomingRace.containsRider(riderBase)) {
            positionResolver.removeRider(upcomingRace, riderBase);
        }
    }



    /**
     * Replaces one of the two stored squads, the junior one when isHome is true and the senior one
     * otherwise, and pushes it into the live own match when the side matches.
     */
    private void assignLineup(HeatSlot line, boolean isHome) {
        var away = lineups.getSeniorLineup();
        // The candidate is checked against the squad it would replace; a refused replacement
        // leaves both squads and satisfaction untouched.
        boolean canReplace = line.canReplace((isHome ? lineups.getJuniorLineup() : away));
        if(!canReplace) return;
        away = lineups.getSeniorLineup();
        var home = lineups.getJuniorLineup();
        if(isHome) {
            home = line;
        } else {
            away = line;
        }
        // Satisfaction is recomputed from the new pair of squads before the match is touched, so
        // it changes even when no own match is scheduled.
        lineups.refreshSatisfaction(away, home);
        var match = findOwnMatch();
        if(match != null) {
            boolean isOwnMatchHome = match.isHomeMatch();
            // Example: setting the home squad while the own match is an away match changes only
            // the stored squad and satisfaction, not the match.
            if(isHome && isOwnMatchHome || !isHome && !isOwnMatchHome) {
                //only the squad of the side we play on is replaced
                var riders = line;
                match.applyLineup(ownTeam, riders);
                // The match's lineups are persisted right after the change so that the stored and
                // live squads agree.
                positionResolver.saveLineups(match);
            }

        }
    }

    /**
     * Order matters: the contract is added to the registry and the rider registered with the team
     * in the division before the book applies it and the registry accepts it. The rider then gets
     * a lineup entry at starting satisfaction.
     */
    private void signNewContract(Competitor rider, LeagueTeam leagueTeam) {
        Contract offer = contractBook.createContract(rider, leagueTeam);
        contractRegistry.addContract(offer);
        division.registerTeam(getSeasonSettings(), offer.getCompetitor(), offer.getTeam());
        contractBook.applyContract(offer);
        contractRegistry.acceptContract(offer);
        lineups.savePlayerLineup(offer.getCompetitor(), Satisfaction.START_SATISFACTION);
    }

    /**
     * Walks every pending offer once, accepting or refusing each, and sends one batched
     * notification per outcome at the end.
     */
    private void processContractOffers() {
        var accepted = new ArrayList<Contract>();
        var rejected = new ArrayList<Contract>();
        // Kept parallel to rejected, so the reason at index i belongs to the refused offer at
        // index i.
        var rejectionReasons = new ArrayList<PendingContractStatus>();
        // Iterates a snapshot of the pending offers, so the accept and refuse calls on the
        // registry inside the loop cannot disturb the iteration.
        for (var offer : new ArrayList<>(contractRegistry.getPendingOffers())) {
            var rider = offer.getCompetitor();
            if(ownTeam.hasRider(rider)) {
                var satisfaction = lineups.getSatisfaction(rider);
                // An Unhappy or ExtraUnhappy rider on the own team refuses any offer without the
                // offer being compared to his current deal.
                var isUnhappy = satisfaction == Satisfaction.ExtraUnhappy || satisfaction == Satisfaction.Unhappy;
                PendingContractStatus status = isUnhappy ?
                        PendingContractStatus.Rejected_RiderIsUnhappy :
                        checkOwnRiderContractStatus(offer, rider);
                if(status == PendingContractStatus.ContractAccepted) {
                    contractRegistry.acceptContract(offer);
                    // Accepting raises the rider's lineup standing by 10 and refusing lowers it by
                    // 5, so each offer moves satisfaction either way.
                    lineups.restorePlayerLineup(rider, 10);
                    accepted.add(offer);
                } else {
                    contractRegistry.refuseContract(offer);
                    lineups.restorePlayerLineup(rider, -5);
                    rejected.add(offer);
                    rejectionReasons.add(status);
                }
            } else {
                //rider is not in our team
                PendingContractStatus status = checkRiderAcceptance(rider, ownTeam, getSeasonYear());
                if(status == PendingContractStatus.ContractAccepted) {
                    status = checkContractStatus(ownTeam, rider);
                    if(status == PendingContractStatus.ContractAccepted) {
                        var localSportsEntity = ownTeam.getLeague(getSeasonYear());
                        var riderToEntityContract = contractBook.createContract(rider, localSportsEntity);
                        // Zero margin here, unlike the 0.05 margin used when an own rider compares
                        // against an active contract with the same end year.
                        if(offer.isBetterThan(riderToEntityContract, 0, true)) {
                            status = PendingContractStatus.ContractAccepted;
                        } else {
                            status = PendingContractStatus.Rejected_RiderWantsBetterContract;
                        }
                    }
                }

                if(status == PendingContractStatus.ContractAccepted) {
                    // If the rider already sits in a team of the own club's division, the move is
                    // recorded as a transfer from that team to the offer's team.
                    var teamInTheDivision = findRiderTeamInDivision(rider, ownTeam.getClub());
                    if(teamInTheDivision != null) {
                        division.recordTransfer(getSeasonSettings(), offer.getCompetitor(), teamInTheDivision, offer.getTeam());
                    } else {
                        // Example: a rider entered for three or more teams first has a transfer
                        // recorded from the team chosen by findBestTeamForRider to no team, and is
                        // then registered with the offer's team; with two entries only the
                        // registration happens.
                        if(rider.getEntryCount() >= 3) {
                            var team = findBestTeamForRider(rider);
                            division.recordTransfer(getSeasonSettings(), rider, team, null);
                        }
                        division.registerTeam(getSeasonSettings(), offer.getCompetitor(), offer.getTeam());
                    }
                    //we apply the contract only in case the current status was accepted
                    contractBook.applyContract(offer);
                    contractRegistry.acceptContract(offer);
                    lineups.savePlayerLineup(offer.getCompetitor(), Satisfaction.START_SATISFACTION);
                    accepted.add(offer);
                } else {
                    contractRegistry.refuseContract(offer);
                    rejected.add(offer);
                    rejectionReasons.add(status);
                }
            }
        }
        // Nothing is sent when no offer was accepted, and likewise for refusals below.
        if(accepted.size() > 0) {
            notifier.notifyAcceptedContracts(accepted, getSeasonSettings());
        }
        if(rejected.size() > 0) {
            notifier.notifyRejectedContracts(rejected, getSeasonSettings(), rejectionReasons);
        }
    }

    /**
     * Expects an active contract between the own team and the rider, because its end year is read
     * straight away.
     */
    private PendingContractStatus checkOwnRiderContractStatus(Contract offer, Competitor rider) {
        var activeContract = contractRegistry.findContract(ownTeam, rider);
        // Same end year: the offer must beat the active contract by the 0.05 margin, otherwise the
        // old contract stays. Other end years are judged against renewal terms instead.
        if(offer.getEndYear() == activeContract.getEndYear()) {
            return offer.isBetterThan(activeContract, 0.05f, false) ? PendingContractStatus.ContractAccepted : PendingContractStatus.Rejected_OldContractBetter;
        }
        // The renewal terms are derived from the own league and current lineups; on this path the
        // offer is applied to the book here, before the caller accepts it in the registry.
        if(offer.isBetterThan(contractBook.createRenewal(rider, ownTeam, ownTeam.getLeague(getSeasonYear()), lineups), 0, true)) {
            contractBook.applyContract(offer);
            return PendingContractStatus.ContractAccepted;
        }
        return PendingContractStatus.Rejected_RiderWantsBetterContract;
    }

    /**
     * Contracts are collected first and terminated afterwards, because handleContract removes
     * them from the registry that is being iterated.
     */
    private void terminateExpiredContracts() {
        //contracts ending in the previous year
        ArrayList<Contract> expiredContracts = new ArrayList<>();
        for (var contract: contractRegistry.getAllContracts()) {
            // Example: during season 2025 only contracts with end year 2024 are collected; those
            // ending in 2025 stay until next season.
            if(contract.getEndYear() == (getSeasonYear() - 1)) {
                expiredContracts.add(contract);
            }
        }
        for (var contract:
                expiredContracts) {
            // A renewed rider only loses the old record, while a rider without a later contract is
            // fully released through handleContract.
            if(isRenewed(contract)) {
                //the rider stays on his later contract, only the old one is dropped
                contractRegistry.breakContract(contract);
            } else {
                handleContract(contract);
            }
        }
    }

    /**
     * Whether the rider holds a later accepted contract with the same team.
     */
    private boolean isRenewed(Contract contract) {
        for (var other : contractRegistry.getAllContracts()) {
            // Team and rider are compared by reference, and any later end year in the registry
            // counts regardless of the contract's state.
            if(other.getTeam() == contract.getTeam() && other.getCompetitor() == contract.getCompetitor()
                    && other.getEndYear() > contract.getEndYear()) {
                return true;
            }
        }
        return false;
    }


    /**
     * A null line counts as valid. Rule validation runs only when a division is given, while the
     * inactive-rider check runs for any non-null line.
     */
    private boolean isLineupValid(HeatSlot line, Division entry) {
        boolean isLineupValid = true;
        if(line != null) {
            if(entry != null) {
                var result = line.validate(getSeasonYear());
                // Any result other than OK fails the lineup, unlike isLineupNotReady, which reacts
                // to four specific results only.
                if(result != MatchSquadPreparedResult.OK) {
                    //there is a problem within a line, it cannot be correct
                    return false;
                }
            }
        }
        if(line != null) {
            //an unavailable rider in the squad makes the lineup invalid
            for (var competitor :
                    line.getSquad()) {
                // Empty seats in the squad are skipped; only a present rider who is inactive at
                // the current season settings fails the check.
                if(competitor != null) {
                    if(competitor.isInactiveAt(getSeasonSettings()) ) {
                        isLineupValid = false;
                        break;
                    }
                }
            }
        }
        return isLineupValid;
    }

    /**
     * True only when validation reports one of the four nationality, junior or age problems listed
     * below; other non-OK results, a null line or a null division give false.
     */
    private boolean isLineupNotReady(HeatSlot line, Division entry) {
        boolean cannotBeStarted = false;
        if(line != null) {
            if(entry != null) {
                var validationResult = line.validate(getSeasonYear());
                cannotBeStarted = validationResult == MatchSquadPreparedResult.NotEnoughNativePlayers
                        || validationResult == MatchSquadPreparedResult.ReserveRiderIsNotJunior
                        || validationResult == MatchSquadPreparedResult.ReserveRiderIsNotNative
                        || validationResult == MatchSquadPreparedResult.YoungRiderIsNotYoung;
            }
        }
        return cannotBeStarted;
    }

    /**
     * Fills the own team with fresh riders for the given year, signing each one like any new
     * rider.
     */
    private void generateYouthRiders(int year) {
        // A new unseeded Random on each call, so the generated riders differ from run to run.
        Random random = new Random();
        var localSportsEntity = ownTeam.getLeague(year);
        // One more than the league's junior limit; for example, a limit of 2 generates 3 riders.
        var youthRidersToGenerate = localSportsEntity.getRules().getMaxJuniors() + 1;
        for (int i = 0; i < youthRidersToGenerate; i++) {
            TrackCompetitor youthRider = PlayersFactory.createPlayer(ownTeam.getCountry(), year, random);
            // The rider is added to matchSettings before signing, so he is already known to the
            // season when his contract is registered.
            matchSettings.add(youthRider);
            signNewContract(youthRider, localSportsEntity);
        }
    }

    /**
     * Returns the first loaded competition that prepares lineups and involves the own team, or
     * null when there is none or the list is null.
     */
    private LineupPreparer findOwnMatch() {
        var allCompetitions = loadCompetitions();
        if(allCompetitions != null) {
            for (var competition : allCompetitions) {
                if(competition instanceof LineupPreparer) {
                    var lineChooser = (LineupPreparer) competition;
                    if(lineChooser.involvesTeam(ownTeam)) {
                        return lineChooser;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns a finished own match into satisfaction changes for each eligible rider of the own
     * team.
     */
    private void applyRaceResults(Match race) {
        var scorepoints = LineupPreparer.prepareTeamLineup(race.getRules(), ownTeam, getSeasonYear());
        var ranking = scorepoints.getRiders();
        // The ranking is the prepared team lineup sorted with byReverseProgress and is passed to
        // getRiderBonus for each rider.
        Collections.sort(ranking, Competitor.byReverseProgress);

        // The team bonus is read once and added to every eligible rider's own bonus.
        int startBonus = race.getTeamBonus(ownTeam);

        var starters = ownTeam.getRiders();
        for (var rider : starters) {
            var isStarter = race.getRules().isEligible(rider, ownTeam.getClub(), getSeasonYear());
            if (isStarter) {
                int jumpBonus = race.getRiderBonus(rider, ownTeam, ranking);
                // Example: a team bonus of 3 and a rider bonus of -1 give a change of 2 passed to
                // restorePlayerLineup; ineligible riders are left unchanged.
                var grade = jumpBonus + startBonus;

                lineups.restorePlayerLineup(rider, grade);
            }
        }
    }
    /**
     * Returns ContractAccepted when every team entry lets the rider go; a rider with no team
     * entries is accepted.
     */
    private PendingContractStatus checkRiderAcceptance(Competitor rider, Team newTeam, int year) {
        //every team the rider is entered for has to accept the transfer
        for (int i = 0; i < rider.getEntryCount(); i++) {
            var oldTeam = rider.getEntry(i);
            // Entries that are not Team instances are skipped and cannot block the move.
            if(!(oldTeam instanceof Team)) {
                continue;
            }
            var oldOffer = (Team)oldTeam;
            // The final true argument differs from isContractAccepted, which passes false and a
            // null new team.
            var status = oldOffer.checkTransfer(newTeam, rider, year, true);
            //stop at the first team that does not accept
            if(status != PendingContractStatus.ContractAccepted) {
                return status;
            }
        }
        return PendingContractStatus.ContractAccepted;
    }

    /**
     * Breaks the rider's contract with the own team if one exists, then records a move out of the
     * own team to no team, drops him from the lineups and removes him from the current own race.
     */
    private void releaseRider(Competitor competitor) {
        var contract = contractRegistry.findContract(ownTeam, competitor);
        if(contract != null) {
            contractRegistry.breakContract(contract);
        }
        division.recordTransfer(getSeasonSettings(), competitor, ownTeam, null);
        lineups.removePlayerFromLineup(competitor);
        detachRiderFromMatch(competitor);
    }

    //region Competition Specific

    @Override
    void applyCompetitionRiders(Race activeCompetition,  ArrayList<Competitor> riders) {
        // Stays null unless the competition prepares lineups and involves the own team; every
        // other case is handled by the superclass.
        LineupPreparer ownMatch = null;
        if(activeCompetition instanceof LineupPreparer) {
            ownMatch = (LineupPreparer)activeCompetition;
            if(!ownMatch.involvesTeam(ownTeam)) {
                ownMatch = null;
            }
        }
        if(ownMatch != null) {
            // A home match builds on the junior squad and an away match on the senior squad.
            var line = ownMatch.isHomeMatch() ? lineups.getJuniorLineup() : lineups.getSeniorLineup();
            var lineup = line.withRiders(riders);
            ownMatch.assignRiders(riders);
            if(ownMatch instanceof Match) {
                var ruleset = ownMatch.getRules();
                // Only a Match is clamped. For example, a squad with 3 juniors under a limit of 2
                // is cut back to 2 before it is applied.
                if(lineup.getJuniorCount() > ruleset.getMaxJuniors()) {
                    //too many juniors for the match rules
                    lineup.setJuniorCount(ruleset.getMaxJuniors());
                }
            }
            // The match first receives the raw rider list and then the own team's lineup built
            // from it.
            ownMatch.applyLineup(ownTeam, lineup);
        } else {
            super.applyCompetitionRiders(activeCompetition, riders);
        }
    }


    //region Interface
    public void setHomeLineup(HeatSlot line) {
        assignLineup(line, true);
    }

    @Override
    protected void saveSeasonData(int year) throws SQLiteGdxException {
        // The superclass data is saved first; the lineups follow in the same call.
        super.saveSeasonData(year);
        // For 2022 the lineup repository is initialized for that year instead of saved.
        if(year == 2022) {
            lineups.initialize(year);
        }
        else
        {
            lineups.save(year);
        }

    }

    public void setAwayLineup(HeatSlot line) {
        assignLineup(line, false);
    }

    @Override
    public void runSeasonStep() throws Exception {
        super.runSeasonStep();
        // Contract book figures are recomputed after each simulated step so that they reflect the
        // step's changes.
        contractBook.refresh();
    }


    /**
     * Pairs the senior squad with the own league, the same pairing isLineupBroken uses for its
     * first check.
     */
    public boolean isHomeLineupValid() {
        var line = lineups.getSeniorLineup();
        var entry = ownTeam.getLeague(getSeasonYear());
        return isLineupValid(line, entry);
    }

    @Override
    protected void resolveTeamPositions(int year) {
        // When the team is disbanded, the book is reset before the riders are released. Youth
        // riders are generated last so that the release loop does not drop them.
        super.resolveTeamPositions(year);
        // A disbanded team is checked first, so an at-risk notice is sent only when the team
        // survives.
        if(contractBook.isTeamDisbanded()) {
            notifier.notifyTeamDisbanded(getSeasonSettings());
            contractBook.reset();
            // Every current rider is released: contract broken, moved to no team and dropped from
            // the lineups and the current own race.
            for(var rider: ownTeam.getRiders()) {
                releaseRider(rider);
            }
            generateYouthRiders(year);
        } else if(contractBook.isTeamAtRisk()) {
            notifier.notifyTeamAtRisk(getSeasonSettings());
        }
    }

    @Override
    public RaceSetup createRaceSetup(GameFactory gameFactory) {
        // No race setup is produced when the own team has no lineup-preparing competition; callers
        // get null.
        LineupPreparer setup = findOwnMatch();
        if(setup != null) {
            // The own team is wrapped by the game factory and passed with the difficulty level to
            // the match's createAi.
            Selector home = gameFactory.wrapTeam(ownTeam);
            return setup.createAi(getDifficultyLevel(), home);
        }
        return null;
    }

    @Override
    protected void loadSeasonData(int year) throws SQLiteGdxException {
        super.loadSeasonData(year);
        // Lineups are loaded after the superclass data and read matchSettings, so the riders must
        // already be loaded.
        lineups.loadLineup(matchSettings, year);

    }

    public boolean canSignNewRider() {
        // Signing is blocked before the start week of the current window; from then on the
        // registry decides for the season year.
        var season = getSeasonSettings().getWeek();
        var windowStatus = ButtonFactory.getCurrentWindow().getStartWeek();
        if(season < windowStatus) {
            return false;
        }
        return contractRegistry.canSignRider(getSeasonYear());
    }

    public void updateTransferWindow() {
        // The free slots are read before the facility upgrade, so the book receives the count from
        // before the upgrade, and only when the upgrade reports success.
        var freeSlots = getFreeSlots();
        if(facilities.upgradeMedicalFacilities()) {
            contractBook.updateFreeSlots(freeSlots);
        }
    }

    @Override
    protected void assignRiderToTeam(Team newTeam, Competitor rider) {
        // Reference comparison: only the own team instance takes the contract path, and every
        // other team is left to the superclass.
        var isTransferToUser = newTeam == ownTeam;
        if(isTransferToUser) {
            signNewContract(rider, ownTeam.getLeague(getSeasonYear()));
        } else {
            super.assignRiderToTeam(newTeam, rider);
        }
    }

    public void updateTransferWindowAfter() {
        // Same pattern as updateTransferWindow: the spare budget is computed first and passed on
        // only when the training upgrade succeeds.
        var budget = getBudgetB();
        if(facilities.upgradeTrainingFacilities()) {
            contractBook.updateBudget(budget);
        }
    }



    @Override
    public CareerData getCareerData() {
        // The contract book itself serves as the career data, so its state is shared with every
        // caller.
        return contractBook;
    }

    @Override
    void moveRiderToTeam(Competitor rider, pl.fennoria.speedwaychallenge22.core.model.common.Team tempTeam) {
        // Moves into the own team are ignored here; riders join it only through contracts.
        if(tempTeam != ownTeam) {
            super.moveRiderToTeam(rider, tempTeam);
        }
    }

    @Override
    protected void moveRiderToRandomTeam(Competitor rider, pl.fennoria.speedwaychallenge22.core.model.common.Team excluded, pl.fennoria.speedwaychallenge22.core.model.common.Team ignored) {
        // When the own team is one of the two teams, no random choice is made and the rider goes
        // to the other team.
        if(ownTeam == excluded || ownTeam == ignored) {
            //when our team is involved the rider only goes to the other team
            if(ownTeam == excluded) {
                // Example: with the own team as excluded the target is ignored, and with the own
                // team as ignored the target is excluded; both calls go through moveRiderToTeam,
                // which skips the own team.
                moveRiderToTeam(rider, ignored);
            } else {
                moveRiderToTeam(rider, excluded);
            }
        } else {
            super.moveRiderToRandomTeam(rider, excluded, ignored);
        }
    }

    @Override
    protected void removeRiderFromSeason(Competitor rider) {
        //we want to react before the data is lost
        if(ownTeam.hasRider(rider)) {
            // The own-team cleanup runs before the superclass removal so the contract and lineup
            // entries can still be found.
            releaseRider(rider);
            notifier.notifyRiderRemoved(getSeasonSettings(), rider);
        }
        super.removeRiderFromSeason(rider);
    }


    /**
     * Returns terms without registering them: renewal terms if the rider already has an own
     * contract, otherwise fresh terms for the own league.
     */
    public Contract getContract(Competitor rider) {
        var contractInFact = contractRegistry.findContract(ownTeam, rider);
        if(contractInFact != null) {
            return contractBook.createRenewal(rider, ownTeam, ownTeam.getLeague(getSeasonYear()), lineups);
        }
        return contractBook.createContract(rider, ownTeam.getLeague(getSeasonYear()));

    }

    @Override
    protected int getRiderPenalty(Competitor competitorBase) {
        int base = super.getRiderPenalty(competitorBase);
        var ownRider = ownTeam.hasRider(competitorBase);
        if(ownRider) {
            // Own riders get twice the facility penalty factor added, truncated to int; for
            // example, a base of 5 and a factor of 1.3 give 5 + 2.6 = 7.6, stored as 7.
            base = (int) (base + facilities.getPenaltyFactor() * 2f);
        }
        return base;
    }

    @Override
    protected void runTournamentSetup() {
        // Lineups are cleared before the superclass sets up the new season, so no squad carries
        // over.
        lineups.clear();
        super.runTournamentSetup();
        notifier.notifyNewSeason(getSeasonSettings());
        var roster = ownTeam.getRiders();
        for (var rider:
             roster) {
            // Every roster rider gets a fresh contract for the new season, added and accepted at
            // once without going through the offer checks.
            var contract = contractBook.createContract(rider, ownTeam.getLeague(getSeasonYear()));
            contractRegistry.addContract(contract);
            contractRegistry.acceptContract(contract);
        }
        // Book figures are recomputed once all roster contracts exist.
        contractBook.refresh();
    }

    @Override
    public boolean isContractAccepted(Contract contract) {
        //no termination while our team takes part in a competition
        for (var competition : loadCompetitions()) {
            if(competition instanceof LineupPreparer && ((LineupPreparer)competition).involvesTeam(ownTeam)) {
                return false;
            }
        }
        // Otherwise the own team itself must accept letting the rider go, checked with no
        // receiving team.
        return ownTeam.checkTransfer(null, contract.getCompetitor(), getSeasonYear(), false) == PendingContractStatus.ContractAccepted;
    }

    @Override
    public pl.fennoria.speedwaychallenge22.core.model.common.Injury resolveRideEffect(RaceStanding standings) {
        // The superclass decides whether an injury happens; this override only shortens it and
        // reports it for own riders.
        pl.fennoria.speedwaychallenge22.core.model.common.Injury injury = super.resolveRideEffect(standings);
        if(injury != null) {
            int days = 0;
            if(ownTeam.hasRider(standings.getRider())) {
                // The recovery reduction is the medical level as a fraction of the maximum; for
                // example, level 3 of 5 passes 0.6. Other teams' riders keep days at 0.
                days = injury.reduceRecovery(facilities.getMedicalFacilitiesLevel() / (float) BaseFacilityRepository.MAX_LEVEL);
            }
            if(ownTeam.hasRider(standings.getRider())) {
                //notification has value only to our own rider
                notifier.notifyInjury(getSeasonSettings(), standings.getRider(), injury, days);
            }
        }
        return injury;
    }

    public void onStart() {
    }

    @Override
    public void onRideAdded(RaceStanding standings) {
    }

    @Override
    public void onRaceEnd(Race finalMatch) {
        super.onRaceEnd(finalMatch);
        if(finalMatch instanceof Match) {
            var individualRaces = (Match)finalMatch;
            if(individualRaces.involvesTeam(ownTeam)) {
                // The book records the result before applyRaceResults changes satisfaction.
                contractBook.recordMatchResult((Match) finalMatch, ownTeam, contractRegistry);
                applyRaceResults((Match) finalMatch);
            }
        }
    }

    @Override
    public Country getPlayerCountry() {
        // The country comes from the own team's club.
        return ownTeam.getClub().getCountry();
    }

    @Override
    public Race getCurrentRace() {
        return findOwnMatch();
    }

    public Contract getContractOf(Competitor rider) {
        // Returns the registered contract or null, unlike getContract, which builds terms.
        return contractRegistry.findContract(ownTeam, rider);
    }

    public pl.fennoria.speedwaychallenge22.core.model.common.Team getOwnTeam() {
        return ownTeam;
    }


    /**
     * True selects the own team's junior division and false its league for the season year.
     */
    public Division getLineup(boolean isHome) {
        return isHome
                ? ownTeam.getJuniorDivision(getSeasonYear())
                : ownTeam.getLeague(getSeasonYear());
    }


    @Override
    boolean isRiderSuitableForRace(Race race) {
        // Only lineup-preparing races that involve the own team qualify.
        return race instanceof LineupPreparer && ((LineupPreparer)race).involvesTeam(ownTeam);
    }

    public int getYouthSlots() {
        // Youth slots, like free slots below, scale with the medical facility level.
        return contractBook.countYouthSlots(facilities.getMedicalFacilitiesLevel());
    }

    @Override
    public boolean isPlayerControlled(Competitor competitor) {
        // A rider counts as player-controlled exactly when he is on the own team.
        return ownTeam.hasRider(competitor);
    }

    public void processRiderRound(Race crewChief) {
        // Completes the given race directly, with no own-team checks.
        crewChief.complete();
    }

    public int getFreeSlots() {
        return contractBook.countFreeSlots(facilities.getMedicalFacilitiesLevel());
    }

    @Override
    public boolean isSponsoredDivision(Division division) {
        // Clubs are compared by reference.
        return ownTeam.getClub() == division.getClub();
    }

    public ContractBook getContractBook() {
        return contractBook;
    }

    @Override
    public boolean isPlayerTeam(pl.fennoria.speedwaychallenge22.core.model.common.Team winner) {
        // Reference comparison with the own team instance.
        return ownTeam == winner;
    }

    public BaseFacilityRepository getFacilities() {
        return facilities;
    }

    @Override
    void runWeeklyTasks() throws Exception {
        super.runWeeklyTasks();
        // Pending offers are settled before the window handling, so an offer made this week is
        // answered on the same tick.
        if(contractRegistry.getPendingOfferCount() > 0) {
            processContractOffers();
        }
        var day = getSeasonSettings().getWeekDay();
        var season = getSeasonSettings().getWeek();

        // Windows open only on Monday of a window week; the expiry branch below is reached only
        // when that does not apply.
        if(ButtonFactory.isWindowWeek(season) && day == WeekDay.Monday) {
            var seasonWindowId = ButtonFactory.getWindowForWeek(season);
            var currentWindowId = ButtonFactory.getCurrentWindow();
            boolean isCurrentWindow = currentWindowId == seasonWindowId;
            // Both flags are computed identically: true for the current window in any season year
            // other than 2022.
            boolean listRunTransfers = isCurrentWindow && getSeasonYear() != 2022;
            boolean runTransfersOfUninterested = isCurrentWindow && getSeasonYear() != 2022;
            notifier.notifyTransferWindow(seasonWindowId, getSeasonSettings(), runTransfersOfUninterested, listRunTransfers);
            // On Easy difficulty the book fills the team's seats each time the current window
            // opens.
            if (isCurrentWindow && getDifficulty() == Difficulty.Easy) {
                contractBook.fillTeamSeats();
            }

        } else if(ButtonFactory.getCurrentWindow().getEndWeek() == season && day == WeekDay.Sunday) {
            terminateExpiredContracts();
        }

        // Facility effects are applied to the book on day 1, independent of the window handling
        // above.
        if(getSeasonSettings().getDay() == 1) {
            contractBook.applyFacilities(facilities);
        }

    }

    public int getBudgetA() {
        // Both budgets are derived by the book from the training facility level; getBudgetB is
        // what updateTransferWindowAfter passes on.
        return contractBook.calculateBudget(facilities.getTrainingFacilitiesLevel());
    }
    public int getBudgetB() {
        return contractBook.calculateSpareBudget(facilities.getTrainingFacilitiesLevel());
    }

    public BaseLineupRepository getLineups() {
        return lineups;
    }

    @Override
    public void handleContract(Contract contract) {
        contractRegistry.breakContract(contract);
        division.recordTransfer(getSeasonSettings(), contract.getCompetitor(), contract.getTeam(), null);
        lineups.removePlayerFromLineup(contract.getCompetitor());
        contractBook.removeContract(contract);
        detachRiderFromMatch(contract.getCompetitor());
    }

    @Override
    protected boolean isRiderSuitable(Competitor competitorBase, LeagueTeam leagueTeam, Team team) {
        //the rider already has an offer from us
        if(contractRegistry.findOffer(ownTeam, competitorBase) != null) {
            return false;
        }
        //can't steal our own riders
        if(team == ownTeam) {
            return false;
        }
        return super.isRiderSuitable(competitorBase, leagueTeam, team);
    }

    @Override
    public void resetSeasonState() {
        super.resetSeasonState();
        // The book is resynced from the senior squad after the superclass reset.
        contractBook.syncLineup(lineups.getSeniorLineup());
    }

    /**
     * Pairs the junior squad with the junior division, the same pairing isLineupBroken uses for
     * its second check.
     */
    public boolean isAwayLineupValid() {
        var line = lineups.getJuniorLineup();
        var entry = ownTeam.getJuniorDivision(getSeasonYear());
        return isLineupValid(line, entry);
    }

    @Override
    protected boolean canSwapRiders(Team team1, Team team2, Competitor competitor) {
        // Swaps never involve the own team on either side, and a rider with a pending own offer is
        // not swapped either.
        var excludeRider = team1 == ownTeam || team2 == ownTeam;
        if(excludeRider) {
            return false;
        }
        if(contractRegistry.findOffer(ownTeam, competitor) != null) {
            return false;
        }
        return super.canSwapRiders(team1, team2, competitor);
    }

    public boolean isLineupBroken() {
        // Holds the season year, used for both divisions below.
        var difficulty = getSeasonYear();
        var line = lineups.getSeniorLineup();
        var entry = ownTeam.getLeague(difficulty);
        var line2 = lineups.getJuniorLineup();
        var entry2 = ownTeam.getJuniorDivision(difficulty);
        // Broken if either squad has one of the blocking validation results; a missing squad or
        // division counts as not broken.
        return isLineupNotReady(line, entry) || isLineupNotReady(line2, entry2);
    }

    @Override
    protected void adjustRiderScore(Competitor rider, float positive, float negative) {
        // Only own riders in an active squad are scaled, and both directions use the same
        // multiplier.
        if(ownTeam.hasRider(rider)) {
            if (lineups.contains(rider)) {
                //rider is a part of active squad
                var anger = facilities.getMoraleMultiplier();
                // Zero or negative values are left as they are; for example, with a multiplier of
                // 1.5, positive 2 becomes 3 while negative 0 stays 0.
                if (negative > 0) {
                    negative *= anger;
                }
                if (positive > 0) {
                    positive *= anger;
                }
            }
        }
        super.adjustRiderScore(rider, positive, negative);
    }

    @Override
    void onLicenceExamRider(LicenseExamCareer career, Competitor rider) {
        // The schedule picks the team; joining the own team goes through a full contract and a
        // notification, and any other team only registers the rider in the division.
        var team = schedule.assignTeam(rider, getSeasonYear());
        if(team == ownTeam) {
            signNewContract(rider, ownTeam.getLeague(getSeasonYear()));
            notifier.notifyRiderJoined(getSeasonSettings(), rider);
        } else {
            division.registerTeam(getSeasonSettings(), rider, team);
        }
    }
    //endregion
}
