/*
 * Keeps the garage model in step with SQLite tables: each overridden operation pairs the in-memory
 * change from the base Garage with a matching table write, and loadGarage rebuilds the model from
 * those tables. Most mutators call the base first and write only if it succeeded. moveParts,
 * placeBike, addBike, renameBike and stockPart write first and change the model only after the
 * write succeeds, while attachPart deletes rows before its base call. A true result needs both
 * halves to succeed, so false can come back after the model has already changed.
 */
package app.garage;

import app.garage2.Career;
import app.garage2.Garage;
import app.garage2.PartRack;
import app.garage2.UpgradeCatalog;
import app.garage.part.BasicPart;
import app.garage.part.Bike;
import app.garage.part.Clutch;
import app.garage.part.Engine;
import app.garage.part.EquipmentPart;
import app.garage.part.PartUpgrade;
import app.garage2.rider.RiderRef;
import app.log.Logger;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CareerTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.EquipmentTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TransportTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserBikesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserEquipmentTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserEquipmentUpgradesTable;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UserEquipmentPlace;

public class SqliteGarage extends Garage {
    /**
     * Read only in loadGarage, where getEquipment supplies the type, name, cost, file name and
     * float values for a catalog equipment id; the player's owned parts live in userEquipmentDb.
     */
    private final EquipmentTable playerDb;
    private final UserEquipmentTable userEquipmentDb;
    private final CareerTable profileDb;
    private final TransportTable transportDb;
    private final UserEquipmentUpgradesTable upgradeDb;
    private final UserBikesTable bikeDb;

    public SqliteGarage(EquipmentTable equipmentTable, UserEquipmentTable userEquipmentTable, CareerTable profile, UserEquipmentUpgradesTable upgradesTable, TransportTable transportTable, RiderRef mechanic, Career career, UserBikesTable bikesTable) {
        super(mechanic, career);
        this.playerDb = equipmentTable;
        this.userEquipmentDb = userEquipmentTable;
        this.profileDb = profile;
        this.transportDb = transportTable;
        this.upgradeDb = upgradesTable;
        this.bikeDb = bikesTable;
    }

    @Override
    public EquipmentPart takePart(Bike bike, EquipmentComponentType type) {
        // If the base hands back a part but moveToGarage returns false, null is returned even
        // though the base call has already run.
        EquipmentPart part = super.takePart(bike, type);
        if (part != null) {
            if (userEquipmentDb.moveToGarage(part.getPartId())) {
                return part;
            }
        }
        return null;
    }

    @Override
    public boolean addToRack(Bike bike) {
        if (super.addToRack(bike)) {
            try {
                // The result of setInTransport becomes the return value. An exception is logged
                // and gives false, with the bike already racked by the base.
                return bikeDb.setInTransport(bike.getNumber(), true);
            } catch (SQLiteGdxException e) {
                Logger.error("Error while moving bike to transport", e);
            }
        }
        return false;
    }

    @Override
    public boolean unrackBike(Bike bike) {
        if (super.unrackBike(bike)) {
            try {
                // Same pattern as addToRack, clearing the in-transport flag after the base unracks
                // the bike.
                return bikeDb.setInTransport(bike.getNumber(), false);
            } catch (SQLiteGdxException e) {
                Logger.error("Error while removing bike to transport", e);
            }
        }
        return false;
    }

    @Override
    public void detachAllParts() {
        // The base call runs first, and currentBike() must not be null when it returns.
        super.detachAllParts();

        // store the current wear of every part on the current bike
        ArrayList<BasicPart> parts = new ArrayList<>(currentBike().getParts());
        // The loop runs over a copy of the bike's part list, and the result of each setDestruction
        // is not checked.
        for (BasicPart part : parts) {
            userEquipmentDb.setDestruction(part.getPartId(), part.getProgress());
        }
    }

    @Override
    public boolean unrackPart(EquipmentPart part) {
        if (super.unrackPart(part)) {
            // The base must accept the part first; the stored location then moves to the garage.
            return userEquipmentDb.moveToGarage(part.getPartId());
        }
        return false;
    }

    @Override
    protected void compactRack(PartRack rack) {
        super.compactRack(rack);
        // After the base compacts the rack, the stored current use for that rack is reset.
        transportDb.resetCurrentUse(rack);
    }

    @Override
    protected boolean moveParts(PartRack oldTransport, PartRack newTransport) {
        try {
            // The new rack's level is saved as the current transport level before any part moves.
            // If the write returns false or throws, nothing moves and false is returned.
            // loadGarage later passes this stored level to rackByIndex to pick the default rack.
            if (profileDb.setCurrentTransportLevel(newTransport.getLevel())) {
                return super.moveParts(oldTransport, newTransport);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while setting current transport", e);
        }
        return false;
    }

    @Override
    public void placeBike(Bike bike) {
        try {
            // The default bike number is saved first and read back at the end of loadGarage; if
            // the write fails, the base never places the bike.
            if (profileDb.setDefaultBikeNo(bike.getNumber())) {
                super.placeBike(bike);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while setting default bike", e);
        }
    }

    @Override
    public boolean installPart(Bike bike, BasicPart part) {
        if (super.installPart(bike, part)) {
            // The part's row is moved to the bike, keyed by the bike number.
            return userEquipmentDb.moveToBike(part.getPartId(), bike.getNumber());
        }
        return false;
    }

    @Override
    public boolean setPartAt(int slot, EquipmentPart part) {
        if (super.setPartAt(slot, part)) {
            // The slot index is passed with the part id so the rack position is kept in the row.
            return userEquipmentDb.moveToAuto(part.getPartId(), slot);
        }
        return false;
    }

    @Override
    public boolean upgradePart(GameDate date, EquipmentPart part) {
        // Only Clutch and Engine have upgrade values saved. Any other type returns false here even
        // when the base upgrade succeeded.
        if (super.upgradePart(date, part)) {
            EquipmentComponentType partType = part.getComponentType();
            if (partType == EquipmentComponentType.Clutch || partType == EquipmentComponentType.Engine) {
                int partId = part.getPartId();
                // replace the stored upgrade values with the part's current ones
                upgradeDb.deleteUpgrade(partId);
                try {
                    if (partType == EquipmentComponentType.Clutch) {
                        Clutch clutch = (Clutch) part;
                        // A clutch writes five rows: defect risk and start delay with no grip,
                        // then start acceleration for Hard, Normal and Grip.
                        upgradeDb.addUpgrade(partId, UpgradeValueType.DefectRisk, null, clutch.getCappedValue());
                        upgradeDb.addUpgrade(partId, UpgradeValueType.StartDelay, null, clutch.getStartDelay());
                        upgradeDb.addUpgrade(partId, UpgradeValueType.StartAcceleration, TrackGrip.Hard, clutch.getGripAccel(TrackGrip.Hard));
                        upgradeDb.addUpgrade(partId, UpgradeValueType.StartAcceleration, TrackGrip.Normal, clutch.getGripAccel(TrackGrip.Normal));
                        upgradeDb.addUpgrade(partId, UpgradeValueType.StartAcceleration, TrackGrip.Grip, clutch.getGripAccel(TrackGrip.Grip));
                    } else {
                        if (partType == EquipmentComponentType.Engine) {
                            Engine engine = (Engine) part;
                            // An engine writes seven rows: defect risk with no grip, then
                            // acceleration and max speed for each of Grip, Normal and Hard.
                            upgradeDb.addUpgrade(partId, UpgradeValueType.DefectRisk, null, engine.getCappedValue());

                            upgradeDb.addUpgrade(partId, UpgradeValueType.Acceleration, TrackGrip.Grip, engine.getAcceleration(TrackGrip.Grip));
                            upgradeDb.addUpgrade(partId, UpgradeValueType.Acceleration, TrackGrip.Normal, engine.getAcceleration(TrackGrip.Normal));
                            upgradeDb.addUpgrade(partId, UpgradeValueType.Acceleration, TrackGrip.Hard, engine.getAcceleration(TrackGrip.Hard));

                            upgradeDb.addUpgrade(partId, UpgradeValueType.MaxSpeed, TrackGrip.Grip, engine.getMaxSpeed(TrackGrip.Grip));
                            upgradeDb.addUpgrade(partId, UpgradeValueType.MaxSpeed, TrackGrip.Normal, engine.getMaxSpeed(TrackGrip.Normal));
                            upgradeDb.addUpgrade(partId, UpgradeValueType.MaxSpeed, TrackGrip.Hard, engine.getMaxSpeed(TrackGrip.Hard));
                        }
                    }
                } catch (SQLiteGdxException e) {
                    // If a write fails part way, the rows written so far are removed. The level
                    // is not saved and false is returned.
                    Logger.error("Reading upgrade equipment component - " + "Unable to upgrade equipment, userEquipmentId: " + partId, e);
                    upgradeDb.deleteUpgrade(partId);
                    return false;
                }
                // The level is saved only after every value row is written; its result is not
                // checked and true is returned.
                userEquipmentDb.setUpgradeLevelNo(partId, part.getUpgradeLevel());
                return true;
            }
        }
        return false;
    }

    public void loadGarage(UpgradeCatalog us) throws SQLiteGdxException {
        // Racks load first because the default rack is picked from them and bikes and parts are
        // then placed into it.
        try (Cursor2 data = transportDb.queryAll()) {
            while (data.moveToNext()) {
                // Each row gives level, bike count, spare part count, max use and current use, in
                // that order, to the PartRack constructor.
                PartRack rack = new PartRack(transportDb.level.get(data), transportDb.bikesCount.get(data), transportDb.sparePartsCount.get(data), transportDb.maxUse.get(data), transportDb.currentUse.get(data));
                this.racks.add(rack);
            }
        }
        // rackByIndex is given the stored current transport level. If it returns null, no rack is
        // set on the host, and no bike or Auto part below is placed into a rack.
        PartRack defaultRack = this.rackByIndex(profileDb.getCurrentTransportLevel());
        if (defaultRack != null) host.setRack(defaultRack);

        try (Cursor2 data = bikeDb.queryAll()) {
            while (data.moveToNext()) {
                // Every bike joins the bike list; only those flagged in transport also go into the
                // default rack.
                Bike b = new Bike(bikeDb.number.get(data), bikeDb.name.get(data));
                bikes.add(b);

                boolean inTransport = bikeDb.inTransport.get(data);
                if (inTransport && defaultRack != null) {
                    defaultRack.add(b);
                }
            }
        }

        try (Cursor2 data = userEquipmentDb.queryAll()) {
            while (data.moveToNext()) {
                int equipmentId = userEquipmentDb.equipmentIdColumn.get(data);

                EquipmentPart equipment;
                // Owned parts are joined to their catalog row by equipment id. A missing catalog
                // row throws and ends the load, leaving the racks and bikes already added.
                try (Cursor2 equipData = playerDb.getEquipment(equipmentId)) {
                    if (!equipData.moveToFirst()) {
                        throw new SQLiteGdxException("Reading user equipment from base - Cannot find user equipment for equipment id: " + equipmentId);
                    }
                    EquipmentComponentType type = playerDb.equipmentTypeColumn.getEnum(equipData);
                    // createPart builds the part class for the type; null means the type has no
                    // part class and the load stops with an exception.
                    equipment = createPart(type, equipmentId, playerDb.nameColumn.get(equipData), playerDb.costColumn.get(equipData), playerDb.stylesCountColumn.get(equipData), playerDb.fileNameColumn.get(equipData),
                            playerDb.oneLapDestructionColumn.getFloat(equipData), playerDb.floatValue1Column.getFloat(equipData), playerDb.floatValue2Column.getFloat(equipData));
                    if (equipment == null) {
                        throw new SQLiteGdxException("Cannot find equipment type: " + type);
                    }
                }
                // The owned row id becomes the part id, which the upgrade rows below and every
                // later table write use as the key.
                equipment.setPartId(userEquipmentDb.idColumn.get(data));
                
                equipment.setSlot(userEquipmentDb.styleNoColumn.get(data));
                equipment.setUpgradeLevel(userEquipmentDb.upgradeLevelNoColumn.get(data));
                equipment.setProgress(userEquipmentDb.destructionColumn.getFloat(data));

                UserEquipmentPlace userEquipmentPlace = userEquipmentDb.placeTypeColumn.getEnum(data);
                // A Bike place fits the part only when it is a BasicPart. Other places, or Auto
                // with no default rack, leave the part unplaced, but it is still added to the
                // garage below.
                if (userEquipmentPlace == UserEquipmentPlace.Bike && equipment instanceof BasicPart) {
                    Bike bike = findBikeById(userEquipmentDb.placeNoColumn.get(data));
                    bike.fitPart((BasicPart) equipment);
                } else if (userEquipmentPlace == UserEquipmentPlace.Auto && defaultRack != null) {
                    defaultRack.putPart(userEquipmentDb.placeNoColumn.get(data), equipment);
                }

                // Upgrades offered by the catalog for this equipment id are attached to the part;
                // the stored values are applied in the next loop.
                for (PartUpgrade upgrade : us.getUpgrades(equipmentId)) {
                    equipment.addUpgrade(upgrade);
                }

                // Registering the part here lets findPartById locate it when upgrade rows are
                // read.
                addPart(equipment);
            }
        }

        try (Cursor2 data = upgradeDb.queryAll()) {
            while (data.moveToNext()) {
                // Upgrade rows run after all parts exist because each row names its part by id;
                // each row overrides one value for one grip, or with no grip.
                EquipmentPart part = findPartById(upgradeDb.userEquipmentIdColumn.get(data));
                part.applyUpgradeValue(upgradeDb.valueTypeColumn.getEnum(data), upgradeDb.trackGripColumn.getEnum(data), upgradeDb.floatValueColumn.getFloat(data));
            }
        }

        // The default bike is set last, after its parts have been fitted.
        Bike defaultBike = findBikeById(profileDb.getDefaultBikeNo());
        host.setBike(defaultBike);
    }

    @Override
    protected boolean attachPart(EquipmentPart part) {
        // The owned row and its upgrade rows are deleted before the base call, so if the base
        // returns false those rows are already gone.
        if (userEquipmentDb.deleteEquipment(part.getPartId())) {
            upgradeDb.deleteUpgrade(part.getPartId());
            return super.attachPart(part);
        }
        return false;
    }

    @Override
    protected void advanceRack(PartRack rack, int usage) {
        super.advanceRack(rack, usage);
        transportDb.setCurrentUse(rack);
    }

    @Override
    protected boolean addBike(Bike bike) {
        try {
            // New bikes are stored as not in transport; if the insert fails, the bike is not added
            // to the model.
            if (bikeDb.insertBike(bike.getNumber(), bike.getName(), false)) {
                return super.addBike(bike);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while inserting bike to base", e);
        }
        return false;
    }

    @Override
    public boolean stockPart(EquipmentPart part) {
        // addEquipment returns the new row id, and zero or less is treated as failure. The id is
        // set on the part before the base call so the base sees the stored id.
        int id = userEquipmentDb.addEquipment(part);
        if (id > 0) {
            part.setPartId(id);
            return super.stockPart(part);
        }

        return false;
    }

    @Override
    public void renameBike(Bike bike, String value) {
        try {
            if (bikeDb.setName(bike.getNumber(), value)) {
                super.renameBike(bike, value);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while changing bike name", e);
        }
    }
}
