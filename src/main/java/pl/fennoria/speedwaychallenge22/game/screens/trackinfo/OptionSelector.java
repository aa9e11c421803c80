/*
 * Window that steps through an array of option names, with previous and next buttons around a
 * centered label. Every change, from a button or a setter, goes through refresh. refresh updates
 * the label, shows or hides the buttons for the new index, and then fires the optional change
 * callback. setOptions must run before setSelectedIndex or any button press, because refresh reads
 * options.length.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import app.archive.Callback;

public class OptionSelector extends Window
{
	private Button prevButton; 		// button that decrements index
	private Button nextButton;		// button that increments index
	private Label valueLabel;		// shows currently selected option name
	private Callback changeListener;	// optional callback called when option changes
	private String[] options;		// array of option names
	private int selectedIndex;		// index of current selection
	
	public OptionSelector(Window.WindowStyle windowStyle, Label.LabelStyle labelStyle,
				Button.ButtonStyle prevStyle, Button.ButtonStyle nextStyle, Callback changeListener)
	{
		super("", windowStyle);
		
		this.setMovable(false);
		this.changeListener = changeListener;
		
		valueLabel = new Label("", labelStyle);
		valueLabel.setAlignment(Align.center);
		
		prevButton = new Button(prevStyle);
		prevButton.addListener(new EnabledClickListener()
		{
			public void touchUp (InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				// A release counts only when the pointer is still over the button, so dragging off
				// the button cancels the step.
				if (!isOver(event.getListenerActor(), x, y)) return;
				selectedIndex--;
				
				refresh();				
			}
		});
		
		nextButton = new Button(nextStyle);
		nextButton.addListener(new EnabledClickListener()
		{
			public void touchUp (InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				if (!isOver(event.getListenerActor(), x, y)) return;
				selectedIndex++;

				refresh();			
			}
		});
		
		row();
		add(prevButton).size(94.0f).left();
		add(valueLabel).expandX().fillX();
		add(nextButton).size(94.0f).right();
	}
	
	private void updateButtons()
	{
		// Example with three options: index 0 hides previous, index 2 hides next, and index 1
		// shows both. With an empty array, next is hidden because length minus one is -1.
		if (selectedIndex == 0)
		{
			prevButton.setVisible(false);
		}
		else
		{
			prevButton.setVisible(true);
		}
		
		if (selectedIndex >= options.length - 1)
		{
			nextButton.setVisible(false);
		}
		else
		{
			nextButton.setVisible(true);
		}
	}
	
	private void updateLabel()
	{
		// Guards against an index past the end, leaving the old text in place.
		if (options.length > selectedIndex)
		{
			valueLabel.setText(options[selectedIndex]);
		}
	}
	
	private void refresh()
	{
		updateLabel();
		updateButtons();
		
		// The callback runs last, so it sees the new label, and getSelectedIndex already returns
		// the new value.
		if (changeListener != null)
		{
			changeListener.execute();
		}
	}
	
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setOptions(String[] options, int selected)
	{
		selectedIndex = selected;
		this.options = options;
		refresh();
	}
	
	public void setColor(Color color)
	{
		valueLabel.setColor(color);
	}
	
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
		refresh();
	}
	
	@Override
	public void setColor(float r, float g, float b, float a)
	{
		valueLabel.setColor(r, g, b, a);
	}
}
