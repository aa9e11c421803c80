package pl.fennoria.speedwaychallenge22.game.screens.views.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

/**
 * Heat-by-heat results of a race: for every finished heat a title row, then its riders in finishing
 * order, each name in its helmet colour beside its points or exclusion mark.
 */
public class ResultsTable
{
	private final Translator translator;
	private final Race race;
	private final Label.LabelStyle style;

	public ResultsTable(Translator translator, Race race, Label.LabelStyle style)
	{
		this.translator = translator;
		this.race = race;
		this.style = style;
	}

	public Table build()
	{
		Table table = new Table();
		table.top();
		table.columnDefaults(0).width(1200).padLeft(40);
		table.columnDefaults(1).width(400).padRight(40);

		for (Heat2 heat : race.getHeats())
		{
			// Heats still to be ridden are left out.
			if (!heat.isResultsReady())
				continue;

			table.row().height(70).padTop(20);
			Label title = new Label(heat.getFormattedName(translator), style);
			title.setAlignment(Align.center);
			table.add(title).colspan(2).width(1600);

			for (RaceStanding standing : heat.getResultsOrdered())
			{
				table.row().height(60);
				Label name = new Label(standing.getNameLabel(translator), style);
				name.setColor(standing.getColor());
				table.add(name);
				Label status = new Label(standing.getStatusLabel(translator), style);
				status.setAlignment(Align.right);
				table.add(status);
			}
		}

		return table;
	}
}
