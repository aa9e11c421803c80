/*
 * Factory for the career menu's buttons, button styles, icons and drawables. Every method looks up
 * named regions through the inherited getTextureDrawable and createImage, and each call returns a
 * newly built Button, ButtonStyle or Image. Methods that return a ButtonStyle let callers build
 * their own Button or subclass. Three-drawable styles give up, down and checked looks. Styles
 * built with a null checked drawable show no separate checked image. Some region names are built
 * at run time from an enum or model value, so those values must match the names in the atlas.
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.garage2.PartProgress;
import app.match.model.Division;
import pl.fennoria.speedwaychallenge22.game.enums.CompetitionType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.Satisfaction;

public class CareerMenuSkin extends TextureAtlasBase {

	public CareerMenuSkin(FileHandleResolver resolver) {
		// The resolver and the atlas path go to the superclass; every region name used below is
		// looked up through it.
		super(resolver, "graphics/textures/careerMenuTextures.atlas");
	}

	public Button.ButtonStyle garageButtonStyle() {
		// Argument order is up, down, checked, so garageButtonChecked is what a toggled button
		// shows.
		return new Button.ButtonStyle(
				getTextureDrawable("garageButtonUp"),
				getTextureDrawable("garageButtonDown"),
				getTextureDrawable("garageButtonChecked"));
	}

	public Button cashButton() {
		// Two-drawable button: it has a pressed look but no checked look.
		return new Button(
				getTextureDrawable("cashUp"),
				getTextureDrawable("cashDown"));
	}

	public Image gripIcon() {
		return createImage("iconGrip");
	}

	public Button hireManagerButton() {
		return new Button(
				getTextureDrawable("hireManagerUp"),
				getTextureDrawable("hireManagerDown"));
	}

	public Image infoIcon() {
		return createImage("iconInfo");
	}

	public Button.ButtonStyle juniorLineupButtonStyle() {
		// The Off region is the up look, On the pressed look, and OffChecked the checked look. The
		// lineup, team-rider and edit-lineup styles below follow the same pattern.
		return new Button.ButtonStyle(
				getTextureDrawable("JuniorLineupOff"),
				getTextureDrawable("JuniorLineupOn"),
				getTextureDrawable("JuniorLineupOffChecked"));
	}

	/**
	 * The region name is built from the progress name. For example, a progress named "Coach"
	 * needs a region named "managerCoach".
	 */
	public Drawable managerDrawable(PartProgress partProgress) {
		return getTextureDrawable("manager" + partProgress.getName());
	}

	public Button.ButtonStyle messageButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("BarButtonMessageUp"),
				getTextureDrawable("BarButtonMessageDown"),
				getTextureDrawable("BarButtonMessageChecked"));
	}

	public Image motoStatusIcon() {
		return createImage("iconMotoStatus");
	}

	public Button proposeContractButton() {
		return new Button(
				getTextureDrawable("proposeContractUp"),
				getTextureDrawable("proposeContractDown"));
	}

	public Button.ButtonStyle refuseStartButtonStyle() {
		// A null checked drawable means a checked button keeps its up image.
		return new Button.ButtonStyle(
				getTextureDrawable("ButtonRefuseStartUp"),
				getTextureDrawable("ButtonRefuseStartDown"),
				null);
	}

	public Button releaseManagerButton() {
		return new Button(
				getTextureDrawable("buttonReleaseManagerUp"),
				getTextureDrawable("buttonReleaseManagerDown"));
	}

	public Button.ButtonStyle riderButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("BarButtonRiderUp"),
				getTextureDrawable("BarButtonRiderDown"),
				null);
	}

	public Button.ButtonStyle ridersButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("ridersUp"),
				getTextureDrawable("ridersDown"),
				null);
	}

	public Image sccIcon() {
		return createImage("SCCicon");
	}

	public Image satisfactionIcon(Satisfaction satisfaction) {
		// Uses the enum constant's exact, case-sensitive name(). Renaming a Satisfaction constant
		// changes the region that is looked up.
		return createImage("Satisfaction_" + satisfaction.name());
	}

	public Button diaryButton() {
		return new Button(
				getTextureDrawable("BarButtonDiaryUp"),
				getTextureDrawable("BarButtonDiaryDown"),
				getTextureDrawable("BarButtonDiaryChecked"));
	}

	public Button.ButtonStyle seniorLineupButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("SeniorLineupOff"),
				getTextureDrawable("SeniorLineupOn"),
				getTextureDrawable("SeniorLineupOffChecked"));
	}

	public Button contractButton() {
		// Shares contractButtonStyle with contractBarButton, so the two buttons look the same, and
		// changing that style changes both.
		return new Button(contractButtonStyle());
	}

	public Button.ButtonStyle contractShowButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("contractShow_up"),
				getTextureDrawable("contractShow_down"),
				null);
	}

	public Image speedIcon() {
		return createImage("iconSpeed");
	}

	public Button sponsorButton() {
		return new Button(
				getTextureDrawable("sponsorUp"),
				getTextureDrawable("sponsorDown"));
	}

	public Image startAccelerationIcon() {
		return createImage("iconStartAcceleration");
	}

	public Image startDelayIcon() {
		return createImage("iconStartDelay");
	}

	public Button statsButton() {
		// Three-state bar button. Its checked region marks the selected tab.
		return new Button(
				getTextureDrawable("BarButtonStatsUp"),
				getTextureDrawable("BarButtonStatsDown"),					
				getTextureDrawable("BarButtonStatsChecked"));		
	}

	public Button shopButton() {
		return new Button(
				getTextureDrawable("BarButtonShopUp"),
				getTextureDrawable("BarButtonShopDown"));
	}

	public Button tableButton() {
		return new Button(
				getTextureDrawable("BarButtonTabeleUp"),
				getTextureDrawable("BarButtonTabeleDown"),
				getTextureDrawable("BarButtonTabeleChecked"));
	}

	public Image trackIcon() {
		return createImage("iconTrack");
	}

	public Button.ButtonStyle transportButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("TransportButtonUp"),
				getTextureDrawable("TransportButtonDown"),
				null);
	}

	public Button upgradeManagerButton() {
		return new Button(
				getTextureDrawable("upgradeManagerUp"),
				getTextureDrawable("upgradeManagerDown"));
	}

	public Button upgradeTeamStaffButton() {
		return new Button(
				getTextureDrawable("upgradeTeamStaffUp"),
				getTextureDrawable("upgradeTeamStaffDown"));
	}

	public Button.ButtonStyle userTeamRidersButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("UserTeamRidersOff"),
				getTextureDrawable("UserTeamRidersOn"),
				getTextureDrawable("UserTeamRidersOffChecked"));
	}

	public Image accelerationIcon() {
		return createImage("iconAcceleration");
	}

	public Button bikeSetupButton() {
		// Wraps bikeSetupButtonStyle, so the style and this button always use the same three
		// regions.
		return new Button(bikeSetupButtonStyle());
	}

	public Button.ButtonStyle bikeSetupButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("BarButtonBikeSetupUp"),
				getTextureDrawable("BarButtonBikeSetupDown"),
				getTextureDrawable("BarButtonBikeSetupChecked"));

	}

	public Button buyBikeButton() {
		return new Button(
				getTextureDrawable("buyBikeUp"),
				getTextureDrawable("buyBikeDown"));
	}

	public Image closeIcon() {
		return createImage("iconClose");
	}

	public Image competitionIcon(CompetitionType competitionType) {
		// The region name comes from the competition type itself, not from a prefix added here.
		return createImage(competitionType.getIconName());
	}

	public Button.ButtonStyle competitionsButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("BarButtonCompetitionsUp"),
				getTextureDrawable("BarButtonCompetitionsDown"),
				null);
	}

	public Button contractBarButton() {
		// Same style as contractButton. Only the method name differs.
		return new Button(contractButtonStyle());
	}

	public Button.ButtonStyle contractButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("BarButtonContractUp"),
				getTextureDrawable("BarButtonContractDown"),
				getTextureDrawable("BarButtonContractChecked"));
	}

	public Image defectRiskIcon() {
		return createImage("iconDefectRisk");
	}

	public Button destroyFacilitiesButton() {
		return new Button(
				getTextureDrawable("buttonDestroyFacilitiesUp"),
				getTextureDrawable("buttonDestroyFacilitiesDown"));
	}

	/**
	 * The region name is "division" followed by the division's key, e.g. "divisionPoland1".
	 */
	public Drawable getDivisionImage(Division part) {
		return getTextureDrawable("division" + part.getKey());
	}

	public Image durabilityIcon() {
		return createImage("iconDurability");
	}

	public Button.ButtonStyle editLineupButtonStyle() {
		return new Button.ButtonStyle(
				getTextureDrawable("EditLineupOff"),
				getTextureDrawable("EditLineupOn"),
				getTextureDrawable("EditLineupOffChecked"));
	}

	public Button.ButtonStyle moneyButtonStyle() {
		// Money bar style with no checked look, like the competitions and rider styles.
		return new Button.ButtonStyle(
				getTextureDrawable("BarButtonMoneyUp"),
				getTextureDrawable("BarButtonMoneyDown"),
				null);
	}


}
