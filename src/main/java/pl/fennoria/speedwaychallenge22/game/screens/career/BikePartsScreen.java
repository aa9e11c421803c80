/*
 * Lets the player view and change the parts on one Bike, shown as six component slots at fixed
 * positions. The constructor stores the bike before building the slots, because findPartOfType and
 * isAffordable read it. createSlot opens a new screen for the same bike, focused on one component
 * type. Changes go through the shared equipment object, and equipping or mounting a part plays the
 * dress sound.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import app.game.BaseGame;
import app.garage.part.BasicPart;
import app.garage.part.Bike;
import app.garage.part.EquipmentPart;
import app.match.SquadRiderController;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

public class BikePartsScreen extends EquipmentScreen {
	private Bike bike;

	public BikePartsScreen(BaseGame game, SquadRiderController bus, Bike bike,
			EquipmentComponentType type) {
		super(game, bus, type, "BikeParts");
		this.bike = bike;
		this.buildParts();
	}

	private void buildParts() {
		// Slots are placed 180 apart, from 100 for the engine to 1000 for the rear tire.
		this.addComponentSlot(EquipmentComponentType.Engine, 100);
		this.addComponentSlot(EquipmentComponentType.Clutch, 280);
		this.addComponentSlot(EquipmentComponentType.Ignition, 460);
		this.addComponentSlot(EquipmentComponentType.ClutchChain, 640);
		this.addComponentSlot(EquipmentComponentType.FrontTire, 820);
		this.addComponentSlot(EquipmentComponentType.RearTire, 1000);
	}

	protected EquipmentScreen createSlot(EquipmentComponentType type) {
		return new BikePartsScreen(this.game, this.bus, this.bike, type);
	}

	protected void equipPart(EquipmentPart part) {
		// A part already on some bike is taken off that bike; otherwise, if a rack holds it, it is
		// taken off the rack. The sound plays in every case, even when neither applies.
		Bike current = this.equipment.findBikeWithPart(part);
		if (current != null) {
			this.equipment.takePart(current, part.getComponentType());
		} else if (this.equipment.rackContaining(part) != null) {
			this.equipment.unrackPart(part);
		}

		this.game.getAudioManager().playDressSound();
	}

	protected EquipmentPart findPartOfType(EquipmentComponentType type) {
		return this.bike.getPart(type);
	}

	protected boolean isEquipped(EquipmentPart part) {
		return this.equipment.findBikeWithPart(part) != null;
	}

	protected boolean isAffordable(EquipmentComponentType type) {
		return this.bike.getPart(type) != null;
	}

	protected void mountPart(EquipmentPart part) {
		// The cast requires the part to be a BasicPart, or a ClassCastException is thrown before
		// anything is installed.
		BasicPart basicPart = (BasicPart) part;
		this.equipment.installPart(this.bike, basicPart);
		this.game.getAudioManager().playDressSound();
	}
}
