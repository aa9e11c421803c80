/*
 * A Competitor with a fixed name and the cost passed to its super constructor. getName and
 * getName2 return the same name, and LogoRegistry matches on getName2.
 */
package app.cloudsync;

import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;

public class OnlineLogo extends Competitor {
    private String name;

    public OnlineLogo(String n, int cost) {
        super(cost);
        name = n;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getName2() {
        return name;
    }

    @Override
    public String getDescription() {
        return "OnlineLogo";
    }
}
