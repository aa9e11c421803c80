/*
 * Base state of a bike part: identity, price, group, code prefix, wear progress and a list of
 * upgrades keyed by the level they lead to. Wear grows through addWear in wearStep units until
 * progress reaches 1, and progress drives isMaxed, the repair cost and the remaining levels.
 * tryUpgrade asks the subclass to apply the upgrade whose slot equals the next level, and it
 * raises upgradeLevel only when the subclass reports success.
 */
package app.garage.part;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

public abstract class EquipmentPart
{
    private int slot;
    private int upgradeLevel;
    private int partId;
    protected String displayName;
    private int price;
    protected String prefix;
    private float wearStep;
    /**
     * Wear from 0 to 1; addWear caps it at 1, but setProgress stores any value it is given.
     */
    protected float progress;
    /**
     * Each PartUpgrade's slot is the level it leads to, and findNextUpgrade matches on that slot.
     */
    protected ArrayList<PartUpgrade> upgrades;
    private int group;

    public EquipmentPart( int partId, String displayName, int price, int group, String prefix, float wearStep, float progress )
    {
        this.partId = partId;
        this.displayName = displayName;
        this.price = price;
        this.prefix = prefix;
        this.wearStep = wearStep;
        this.progress = progress;
        upgrades = new ArrayList();
        this.group = group;
    }

    public boolean tryUpgrade()
    {
        if(applyUpgrade())
        {
            upgradeLevel++;
            return true;
        }

        return false;
    }

    public void addWear( int coef )
    {
        // With wearStep 0.05, coef 3 and progress 0.9 the sum is 1.05, which the cap turns into 1.
        progress += coef * wearStep;

        if(progress > 1F)
            progress = 1F;
    }

    public void addUpgrade( PartUpgrade upgrade )
    {
        upgrades.add(upgrade);
    }

    public int getPrice()
    {
        return price;
    }

    public int getUpgradeLevel()
    {
        return upgradeLevel;
    }

    public String describeSlot()
    {
        return codeFor(slot);
    }

    public String codeFor( int slot )
    {
        // Each number is padded to two digits: prefix X, level 2 and slot 7 give X0207. Values
        // over 99 print in full and make the code longer.
        return prefix + String.format("%02d", upgradeLevel) + String.format("%02d", slot);
    }

    public int getPartId()
    {
        return partId;
    }

    public int getUpgradeCount()
    {
        return upgrades.size();
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public PartUpgrade findNextUpgrade()
    {
        int nextLevel = upgradeLevel + 1;

        // Returns the first upgrade in list order whose slot is upgradeLevel + 1, or null when
        // none matches.
        for(PartUpgrade upgrade : upgrades)
        {
            if(upgrade.getSlot() == nextLevel)
                return upgrade;
        }

        return null;
    }

    protected float getWearStep()
    {
        return wearStep;
    }

    public int getRemainingLevels()
    {
        // With progress 0.5 and wearStep 0.05, 0.5 / 0.05 = 10, divided by 4 gives 2.5, truncated
        // to 2, plus 1 gives 3. A fully worn part still reports 1.
        return (int) ((1F - progress) / wearStep / 4) + 1;
    }

    public int getSlot()
    {
        return slot;
    }

    public int getGroup()
    {
        return group;
    }

    public float getProgress()
    {
        return progress;
    }

    public int sumUpgradesUpTo( int upgradeLevel )
    {
        // The level is clamped to 0 through size, and costs are summed in list order, not by slot.
        if(upgradeLevel < 0)
            upgradeLevel = 0;
        else if(upgradeLevel > upgrades.size())
            upgradeLevel = upgrades.size();

        int price = 0;

        for(int i = 0; i < upgradeLevel; i++)
            price += upgrades.get(i).getCost();

        return price;
    }

    public int getRepairCost()
    {
        // Half the price, scaled by the share of wear left and truncated: a price of 1000 at
        // progress 0.4 costs 300.
        return (int) (price * 0.5F * (1F - getProgress()));
    }

    public boolean isMaxed()
    {
        return progress >= 1F;
    }

    @Override
    public String toString()
    {
        return displayName;
    }

    public boolean hasUpgrade()
    {
        return findNextUpgrade() != null;
    }

    public void setUpgradeLevel( int upgradeLevel )
    {
        this.upgradeLevel = upgradeLevel;
    }

    public void setPartId( int partId )
    {
        this.partId = partId;
    }

    public void setSlot( int slot )
    {
        this.slot = slot;
    }

    public void setProgress( float progress )
    {
        this.progress = progress;
    }

    public abstract EquipmentComponentType getComponentType();

    protected abstract boolean applyUpgrade();

    public abstract void applyUpgradeValue( UpgradeValueType valueType, TrackGrip grip, float value );

    public abstract EquipmentPart clone();
}
