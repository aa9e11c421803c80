/*
 * Runs a looping highlight on one actor and can undo it. The constructor copies the actor's color
 * once. startPulse records the actor's bounds, then repeats forever a one-second cycle that tints
 * toward the given color and back, grows by 20 and shrinks back, and shifts by -10 and back.
 * stopPulse clears the actor's actions and restores the recorded bounds and the color copied at
 * construction.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class ActorHighlighter {

    private Actor actor;
    private Color savedColor;

    private float savedWidth;
    private float savedHeight;
    private float savedX;
    private float savedY;
    private boolean boundsSaved;

    public ActorHighlighter(Actor actor) {
        this.actor = actor;
        savedColor = actor.getColor().cpy();
    }

    public boolean isPulsing() {
        // Any action on the actor counts, not just the pulse, so this is also true while unrelated
        // actions run.
        if(actor.hasActions()) return true;
        else return false;
    }

    public void startPulse(Color color) {

        // Stopping first restores the resting bounds, so a restart in mid-cycle records the normal
        // size and position rather than a grown one. The first call skips this because no bounds
        // are recorded yet.
        if(isPulsing() && boundsSaved) stopPulse();

        savedX = actor.getX();
        savedY = actor.getY();
        savedWidth = actor.getWidth();
        savedHeight = actor.getHeight();
        boundsSaved = true;

        // This also removes any other actions the actor had.
        actor.clearActions();

        SequenceAction colorAction = new SequenceAction();
        colorAction.addAction(Actions.color(color, 0.5f));
        colorAction.addAction(Actions.color(savedColor, 0.5f));

        SequenceAction sizeAction = new SequenceAction();
        // sizeBy grows from the bottom-left corner, so the -10 move on each axis keeps the centre
        // still. For example, a 100x50 actor at (0,0) peaks at 120x70 at (-10,-10).
        sizeAction.addAction(Actions.sizeBy(20, 20, 0.5f));
        sizeAction.addAction(Actions.sizeBy(-20, -20, 0.5f));

        SequenceAction moveAction = new SequenceAction();
        moveAction.addAction(Actions.moveBy(-10, -10, 0.5f));
        moveAction.addAction(Actions.moveBy(10, 10, 0.5f));


        ParallelAction highlightAction = new ParallelAction();
        highlightAction.addAction(colorAction);
        highlightAction.addAction(sizeAction);
        highlightAction.addAction(moveAction);

        RepeatAction repeat = new RepeatAction();
        repeat.setCount(RepeatAction.FOREVER);
        repeat.setAction(highlightAction);

        actor.addAction(repeat);
    }

    public void stopPulse() {

        actor.clearActions();

        actor.setBounds(savedX, savedY, savedWidth, savedHeight);
        // Restores the color from construction, so any color set on the actor after that is lost
        // here.
        actor.setColor(savedColor);
    }

}
