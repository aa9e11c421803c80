/*
 * Scene2d group showing a square image, a smaller image centred on it and a one-line caption, laid
 * out in sizeChanged for right, centre or any other alignment. The show and hide methods slide the
 * square image to a new width over 0.5 s, also moving it for right and centre alignment. They time
 * the caption's visibility around that slide with delays of the same length.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class ResultBanner extends WidgetGroup {

    /**
     * Edge length of the inner image; the outer image takes the full group height.
     */
    private int iconSize;
    private int alignment;
    private Image leftIcon;
    private Image rightIcon;
    private Label caption;
    /**
     * Kept in this field by the overridden getter and setter.
     */
    private Object userObject;

    public ResultBanner(Drawable left, Drawable right, Label.LabelStyle style, int size, int align, Color textColor) {
        this.iconSize = size;
        this.alignment = align;
        leftIcon = new Image(left);
        addActor(leftIcon);
        rightIcon = new Image(right);
        addActor(rightIcon);
        caption = new Label("", style);
        caption.setEllipsis(true);
        caption.setColor(textColor);
        caption.setAlignment(align);
        // Hidden until a show method reveals it after the slide.
        caption.setVisible(false);
        addActor(caption);
    }

    /**
     * The target position uses the group's width when the action is built. Width 300 and toSize
     * 100 give x 200 for right alignment and x 100 for centre; other alignments only resize.
     */
    private Action buildSlideAction(float toSize)
    {
        SizeToAction slideSize = new SizeToAction();
        slideSize.setDuration(0.5f);
        slideSize.setSize(toSize, getHeight());
        if (alignment == Align.right) {
            MoveToAction slidePos = new MoveToAction();
            slidePos.setDuration(0.5f);
            slidePos.setPosition(getWidth() - toSize, 0f);
            return new ParallelAction(slideSize, slidePos);
        }
        if (alignment == Align.center) {
            MoveToAction slidePos = new MoveToAction();
            slidePos.setDuration(0.5f);
            slidePos.setPosition((getWidth() - toSize) / 2f, 0f);
            return new ParallelAction(slideSize, slidePos);
        }
        return slideSize;
    }

    @Override
    public Object getUserObject()
    {
        return userObject;
    }

    public void showWithSlide(float targetSize, String text)
    {
        leftIcon.addAction(new SequenceAction(buildSlideAction(targetSize)));
        caption.setText(text);
        VisibleAction setVisible = new VisibleAction();
        setVisible.setVisible(true);
        // Revealed after 0.5 s, when the slide has finished.
        caption.addAction(new SequenceAction(new DelayAction(0.5f), setVisible));
    }

    public void showTimed(float bannerSize, String text, float dwellTime, float exitSize) {
        // Slides in, stays for dwellTime, then slides to exitSize. The caption follows the same
        // timeline: visible after the first slide and hidden when the exit slide starts.
        leftIcon.addAction(new SequenceAction(
                buildSlideAction(bannerSize),
                new DelayAction(dwellTime),
                buildSlideAction(exitSize)));
        caption.setText(text);
        caption.setEllipsis(true);
        VisibleAction revealText = new VisibleAction();
        revealText.setVisible(true);
        VisibleAction hideText = new VisibleAction();
        hideText.setVisible(false);
        caption.addAction(new SequenceAction(
                new DelayAction(0.5f), revealText, new DelayAction(dwellTime), hideText, new DelayAction(0.5f)));
    }

    public void hideWithSlide(float targetSize)
    {
        leftIcon.addAction(buildSlideAction(targetSize));
        VisibleAction setVisible = new VisibleAction();
        setVisible.setVisible(false);
        // The caption hides at once, as the slide starts.
        caption.addAction(new SequenceAction(setVisible, new DelayAction(0.5f)));
    }

    public void setRightDrawable(Drawable d)
    {
        rightIcon.setDrawable(d);
    }

    public void setText(String s)
    {
        caption.setText(s);
    }

    @Override
    public void setUserObject(Object object)
    {
        userObject = object;
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        float h = getHeight();
        float w = getWidth();
        // Margin that centres the inner image on the square: height 60 and iconSize 40 give 20, so
        // the inner image sits 10 in from each side.
        float gap = h - iconSize;
        leftIcon.setSize(h, h);
        rightIcon.setSize(iconSize, iconSize);
        if (alignment == Align.right) {
            // The square sits at the right edge, and the caption fills the width to its left, less
            // 10.
            leftIcon.setPosition(w - h, 0f);
            rightIcon.setPosition(w - h + gap / 2f, gap / 2f);
            caption.setPosition(0f, gap / 2f);
            caption.setSize(w - h - 10f, iconSize);
        }
        else if (alignment == Align.center) {
            // The square is centred, and the caption spans the whole width behind it.
            leftIcon.setPosition((w / 2f) - (h / 2f), 0f);
            rightIcon.setPosition((w / 2f) - (h / 2f) + gap / 2f, gap / 2f);
            caption.setPosition(0f, gap / 2f);
            caption.setSize(w, iconSize);
        }
        else {
            // The square sits at the origin, and the caption starts 10 past it and takes the rest
            // of the width.
            leftIcon.setPosition(0f, 0f);
            rightIcon.setPosition(gap / 2f, gap / 2f);
            caption.setPosition(h + 10f, gap / 2f);
            caption.setSize(w - caption.getX(), iconSize);
        }
    }
}
