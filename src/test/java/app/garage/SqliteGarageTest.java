package app.garage;

import static org.junit.Assert.*;

import app.garage.part.BasicPart;
import app.garage.part.Bike;
import app.garage.part.EquipmentPart;
import app.match.CareerFixture;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        for (EquipmentPart part : career.store.getPartsOfType(EquipmentComponentType.Engine)) {
            if (part.getRemainingLevels() >= 2) engine = part;
        }
        ArrayList<EquipmentPart> owned = new ArrayList<>(garage.getParts());
        long cash = career.cash.getAmount();

        career.controller.setRiderSpeed(engine, 0, 2, 1);
        assertEquals(cash - 2 * (engine.getPrice() + engine.sumUpgradesUpTo(1)), career.cash.getAmount());
        ArrayList<EquipmentPart> bought = new ArrayList<>(garage.getParts());
        bought.removeAll(owned);
        assertEquals(2, bought.size());
        EquipmentPart part = bought.get(1);
        assertEquals(1, part.getUpgradeLevel());

        cash = career.cash.getAmount();
        int upgradeCost = part.findNextUpgrade().getCost();
        assertTrue(garage.upgradePart(career.controller.copySettings(), part));
        assertEquals(2, part.getUpgradeLevel());
        assertEquals(cash - upgradeCost, career.cash.getAmount());

        assertTrue(garage.installPart(bike, (BasicPart) part));
        assertSame(part, bike.getPart(EquipmentComponentType.Engine));
        assertSame(bike, garage.findBikeWithPart(part));

        CareerFixture again = CareerFixture.reopen(6);
        assertEquals(career.cash.getAmount(), again.cash.getAmount());
        assertEquals(owned.size() + 2, again.garage.getParts().size());
        BasicPart fitted = again.garage.findBikeById(bike.getId()).getPart(EquipmentComponentType.Engine);
        assertEquals(part.getPartId(), fitted.getPartId());
        assertEquals(2, fitted.getUpgradeLevel());
    }
}
