/*
 * Table overlay that marks a Competitor as locked or unlocked over an optional background. The
 * constructor fixes which labels are laid out. Each setter routes through update, which toggles
 * label visibility, fills the value text, and tints and applies the background.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.archive.NumberFormatter;
import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class LockedItemPanel extends Table
{
	private Competitor item;
	
	private Label lockedLabel;
	private Label priceLabel;
	private Label valueLabel;
	
	public LockedItemPanel(Translator t, Label.LabelStyle largeLabelStyle, 
			Label.LabelStyle miniLabelStyle, boolean buyable)
	{
		lockedLabel = new Label(t.translate("LOCKED"), largeLabelStyle);
		priceLabel = new Label(t.translate("price") + ":", miniLabelStyle);
		valueLabel = new Label("", miniLabelStyle);
		
		
		// Only buyable panels lay out the locked and price labels; otherwise those labels exist
		// but are never added, so update's visibility changes on them show nothing.
		if (buyable)
		{
			this.row();
			this.add(lockedLabel);
			this.row();
			this.add(priceLabel);
			this.row();
			this.add(valueLabel);
		}
		else
		{
			this.row();
			this.add(valueLabel);
		}
	}
	
	private void update(Competitor c, Sprite background)
	{
		item = c;
		
		if (item.isAvailable())
		{
			// item is unlocked
			lockedLabel.setVisible(false);
			priceLabel.setVisible(false);
			valueLabel.setVisible(false);
		}
		else
		{
			lockedLabel.setVisible(true);
			priceLabel.setVisible(true);
			valueLabel.setVisible(true);
			
			// The value text is set only for limited items; for others it keeps its previous text,
			// which is empty on first use.
			if (item.isLimited())
			{
				valueLabel.setText(NumberFormatter.formatScp(item.getCapacity()));
			}
			
			if (background != null)
			{
				// Dims the sprite to 30 percent brightness at 90 percent opacity; each setter
				// builds a fresh Sprite, so the tint never carries over to the next item.
				background.setColor(0.3f, 0.3f, 0.3f, 0.9f);
			}
		}
		
		if (background != null)
		{
			this.setBackground(new SpriteDrawable(background));
		}
	}
	
	public void setItemWithTexture(Competitor unlockableItem, Texture background)
	{
		// A null texture passes a null sprite, so update leaves the current background unchanged.
		update(unlockableItem, background != null ? new Sprite(background) : null);
	}
	public void setItemWithRegion(Competitor unlockableItem, TextureRegion background)
	{
		update(unlockableItem, new Sprite(background));
	}
}
