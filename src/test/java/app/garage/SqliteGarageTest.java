/*
 * Tests the garage directly on career databases built by CareerFixture, without any screens:
 * buying parts through the controller, upgrading and fitting them, wear from ridden heats, and the
 * van's capacity for parts and bikes. Each check on a saved result reopens the slot and compares
 * it with the objects the first fixture changed.
 */
package app.garage;

import static org.junit.Assert.*;

import app.garage.part.BasicPart;
import app.garage.part.Bike;
import app.garage.part.EquipmentPart;
import app.garage2.PartRack;
import app.match.CareerFixture;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

@RunWith(RobolectricTestRunner.class)
public class SqliteGarageTest {

    @Test
    public void aBoughtPartIsPaidForUpgradedFittedAndKeptInTheSave() throws Exception {
        CareerFixture career = new CareerFixture(6);
        SqliteGarage garage = career.garage;
        Bike bike = garage.currentBike();
        assertNotNull(bike);
        EquipmentPart engine = null;
        // The loop keeps the last store engine with at least two levels left, so it can be bought
        // at level 1 and still be upgraded once. If no engine qualifies, the null leads to a
        // NullPointerException in the next calls.
        for (EquipmentPart part : career.store.getPartsOfType(EquipmentComponentType.Engine)) {
            if (part.getRemainingLevels() >= 2) engine = part;
        }
        ArrayList<EquipmentPart> owned = new ArrayList<>(garage.getParts());
        long cash = career.cash.getAmount();

        career.controller.setRiderSpeed(engine, 0, 2, 1);
        // Two engines at level 1 each cost the price plus the upgrades up to level 1. At a price
        // of 1000 and 300 in upgrades, say, the cash drops by 2 × 1300 = 2600.
        assertEquals(cash - 2 * (engine.getPrice() + engine.sumUpgradesUpTo(1)), career.cash.getAmount());
        ArrayList<EquipmentPart> bought = new ArrayList<>(garage.getParts());
        // Removing the parts owned before the purchase leaves only the two just bought.
        bought.removeAll(owned);
        assertEquals(2, bought.size());
        EquipmentPart part = bought.get(1);
        assertEquals(1, part.getUpgradeLevel());

        cash = career.cash.getAmount();
        // The cost is read before the upgrade, because afterwards the next upgrade is a different
        // one.
        int upgradeCost = part.findNextUpgrade().getCost();
        assertTrue(garage.upgradePart(career.controller.copySettings(), part));
        assertEquals(2, part.getUpgradeLevel());
        assertEquals(cash - upgradeCost, career.cash.getAmount());

        assertTrue(garage.installPart(bike, (BasicPart) part));
        assertSame(part, bike.getPart(EquipmentComponentType.Engine));
        assertSame(bike, garage.findBikeWithPart(part));

        // The reopened career must match the first fixture's cash and part count, and must still
        // have the upgraded engine fitted at level 2.
        CareerFixture again = CareerFixture.reopen(6);
        assertEquals(career.cash.getAmount(), again.cash.getAmount());
        assertEquals(owned.size() + 2, again.garage.getParts().size());
        BasicPart fitted = again.garage.findBikeById(bike.getId()).getPart(EquipmentComponentType.Engine);
        assertEquals(part.getPartId(), fitted.getPartId());
        assertEquals(2, fitted.getUpgradeLevel());
    }

    @Test
    public void partsWearByTheLapsOfEachHeatRiddenAndTakeTheirUpgradeLevelsInTurn() throws Exception {
        CareerFixture career = new CareerFixture(7);
        SqliteGarage garage = career.garage;
        Bike bike = garage.currentBike();
        EquipmentPart engine = bike.getPart(EquipmentComponentType.Engine);
        // This heat reports only the fixture's rider as taking part. It is recorded twice, and the
        // plain heat 2 adds no wear, as the assertions require.
        Heat2 heat = new Heat2(1, null) {
            @Override
            public boolean containsRider(Competitor rider) {
                return rider == career.rider;
            }
        };

        career.rider.recordHeat(heat);
        career.rider.recordHeat(heat);
        career.rider.recordHeat(new Heat2(2, null));
        garage.detachAllParts();
        // Wear is per lap of each heat ridden: 2 heats × 4 laps × 0.004 = 0.032 for the engine,
        // and 2 × 4 × 0.05 = 0.4 for the rear tyre.
        assertEquals(2 * 4 * 0.004f, engine.getProgress(), 1e-6f);
        assertEquals(2 * 4 * 0.05f, bike.getPart(EquipmentComponentType.RearTire).getProgress(), 1e-6f);
        // The repair cost follows from the wear: 8000 × 0.5 × (1 − 0.032), truncated to an int.
        assertEquals((int) (8000 * 0.5f * (1 - 0.032f)), engine.getRepairCost());

        // The fitted engine starts at level 1. Two upgrades take it to level 3, the last one, and
        // a third is refused with the level unchanged.
        assertEquals(1, engine.getUpgradeLevel());
        float acceleration = bike.getAcceleration(TrackGrip.Normal);
        assertTrue(garage.upgradePart(career.controller.copySettings(), engine));
        // The upgrade must show in the bike's acceleration straight away.
        assertTrue(bike.getAcceleration(TrackGrip.Normal) > acceleration);
        assertTrue(garage.upgradePart(career.controller.copySettings(), engine));
        assertEquals(3, engine.getUpgradeLevel());
        assertFalse(engine.hasUpgrade());
        assertFalse(garage.upgradePart(career.controller.copySettings(), engine));
        assertEquals(3, engine.getUpgradeLevel());

        Bike again = CareerFixture.reopen(7).garage.currentBike();
        // Both the wear and the upgrade level survive reopening the slot.
        assertEquals(0.032f, again.getPart(EquipmentComponentType.Engine).getProgress(), 1e-6f);
        assertEquals(3, again.getPart(EquipmentComponentType.Engine).getUpgradeLevel());
    }

    @Test
    public void aFullVanTakesNoMorePartsOrBikes() throws Exception {
        CareerFixture career = new CareerFixture(8);
        SqliteGarage garage = career.garage;
        PartRack van = garage.currentRack();
        EquipmentPart tyre = career.store.getPartsOfType(EquipmentComponentType.RearTire).get(0);
        // Five level-0 rear tyres are bought. They fill every slot of the first van, and one is
        // left over as the only free part.
        career.controller.setRiderSpeed(tyre, 0, 5, 0);
        assertEquals(van.slotCount(), van.partCount());
        assertEquals(0, garage.currentRackIndex());
        ArrayList<EquipmentPart> free = garage.listFreeParts();
        assertEquals(1, free.size());

        // partAt(slotCount()) is the van's last slot.
        EquipmentPart last = van.partAt(van.slotCount());
        // Filling a slot of a full van swaps the free part in and returns the part it displaces to
        // the free list.
        assertTrue(garage.fillSlot(free.get(0)));
        assertSame(free.get(0), van.partAt(van.slotCount()));
        assertTrue(garage.listFreeParts().contains(last));

        assertFalse(van.hasSpace());
        // A van with no space refuses a bike as well as parts.
        assertFalse(garage.addToRack(new Bike(2, "Bike 2")));
    }
}
