/*
 * An OnlinePlayer over a built race that remembers the local RiderEntry. It gets a single wrapped
 * selector for that rider only when the rider exists and has not paid; otherwise its selector
 * array is empty.
 */
package app.cloudsync;

import app.game.factory.GameFactory;
import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.online.OnlinePlayer;

public class RaceLineup extends OnlinePlayer {
    private RiderEntry rider;

    public RaceLineup(GameFactory ctx, Race data, String title, RiderEntry member) {
        super(data, title, buildParticipants(ctx, member));
        rider = member;
    }

    private static Selector[] buildParticipants(GameFactory ctx, RiderEntry member) {
        if (member == null) return new Selector[0];
        if (member.isPaid()) return new Selector[0];
        return new Selector[]{ctx.wrapPlayer(member)};
    }

    public RiderEntry getRider() {
        return rider;
    }

    public void replaceWithBot(int slot) {
        Competitor item = getRace().getRiderAt(slot);

        // The cast expects each rider in the race to be a RiderEntry, as RaceBuilder creates them;
        // an empty slot is skipped.
        if (item != null) {
            ((RiderEntry) item).makeBot();
        }
    }
}
