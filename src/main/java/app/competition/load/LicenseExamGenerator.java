/*
 * Builds licence exam competitions for a season from schedule rows, and rebuilds stored ones.
 * createCompetitions turns each schedule row into one exam: a date in the given year from the
 * row's week and weekday, a League-prestige track picked at random in the row's country, and the
 * shared License rule set. saveCompetition writes an exam to the exams table. createCompetition
 * restores an exam from its competition id by reading the stored country, while the track and date
 * come in from the caller. The base loader receives the exams table's competitionId column.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.Random;

import app.match.model.CityCatalog;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LicenseExamsScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LicenseExamsTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;

public class LicenseExamGenerator extends CompetitionLoader<LicenseExamCareer> {
    private final LicenseExamsTable examStore;
    private final LicenseExamsScheduleTable examSource;

    public LicenseExamGenerator(CompetitionTable competitionTable, LicenseExamsTable licenseExamsTable, LicenseExamsScheduleTable licenseExamsScheduleTable) {
        super(competitionTable, licenseExamsTable.competitionId);
        examStore = licenseExamsTable;
        examSource = licenseExamsScheduleTable;
    }

    @Override
    protected ArrayList<LicenseExamCareer> createCompetitions(int year, Random random) throws SQLiteGdxException {
        // The rule set is read once and shared by every exam created in this call.
        RuleSet licenseRuleSet = gameData.getSquadRepository().getRuleSet(IndividualRulesType.License);
        ArrayList<LicenseExamCareer> exams = new ArrayList<>();
        try(Cursor2 csle = examSource.queryAllRows()) {
            while(csle.moveToNext()) {
                Country country = examSource.country.readValue(csle);
                // The date takes its year from the argument, so the same schedule rows serve every
                // season.
                GameDate date = new GameDate(year, examSource.weekNo.read(csle), examSource.weekDay.readValue(csle));
                CityCatalog cityCatalog = gameData.getSeason();
                Track track = cityCatalog.pickTrack(random, TrackPrestige.League, country);
                // A null pick for the row's country leads to a second pick among Polish League
                // tracks, so exams for countries without such a track are held in Poland.
                if(track == null) {
                    track = cityCatalog.pickTrack(random, TrackPrestige.League, Country.Poland);
                }

                // The exam keeps the schedule row's country even when the track came from the
                // Polish fallback.
                exams.add(new LicenseExamCareer(licenseRuleSet, track, date, country));
            }
        }

        return exams;
    }

    @Override
    protected void saveCompetition(LicenseExamCareer exam) throws SQLiteGdxException {
        examStore.insertExam(exam);
    }

    @Override
    protected LicenseExamCareer createCompetition(int year, int competitionId, Track track, GameDate matchDate) throws SQLiteGdxException {
        // Only the country is stored per exam; the rule set is looked up again from the squad
        // repository.
        Country examCountry = examStore.findCountry(competitionId);
        // A competition id with no exam row stops the load with an exception rather than building
        // an exam without a country.
        if(examCountry == null) {
            throw new SQLiteGdxException("Reading license exams - cannot find competition (id: " + competitionId + ")");
        }

        return new LicenseExamCareer(gameData.getSquadRepository().getRuleSet(IndividualRulesType.License), track, matchDate, examCountry);
    }
    
}
