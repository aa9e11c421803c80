/*
 * Runs one background job on a single-thread executor while showing a message and a progress bar,
 * then switches to a screen chosen from the job's boolean result. Subclasses supply the job, the
 * message and the next screen. The job reports progress through a Request whose setProgress writes
 * a shared field that render reads every frame. The first render submits the job, and each later
 * render polls it until it is done.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.game.factory.Request;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.MeterBar;

public abstract class AsyncProgressScreen extends BaseScreen {

    /**
     * Written on the worker thread and read on the render thread; volatile makes each write
     * visible to the next frame. Treated as a percentage by render.
     */
    private volatile int progress;
    private AsyncExecutor executor;
    private AsyncTask<Boolean> task;
    /**
     * Makes sure the task is submitted only once, on the first rendered frame.
     */
    private boolean started;
    private AsyncResult<Boolean> result;
    private Label messageLabel;
    private MeterBar progressBar2;


    public AsyncProgressScreen(BaseGame game, BaseMatch backScreen) {
        super(game, backScreen,"",false);
        createWidgets();
        executor = new AsyncExecutor(1);
        task = createTask();
    }

    private AsyncTask<Boolean> createTask() {
        return new AsyncTask<Boolean>() {
            @Override
            public Boolean call() {
                Request r = new Request(){
                    @Override
                    public void setProgress(int value) {
                        progress = value;
                    }
                };
                return performTask(r);
            }
        };
    }


    private void createProgressBar() {
        progressBar2 = widgets.createLargeMeterBar();
        progressBar2.setBounds(460,600,1000,50);
        stage.addActor(progressBar2);
    }

    private void createMessageLabel() {
        messageLabel = widgets.createLargeAlignedLabel("",Align.center);
        messageLabel.setBounds(0,500,1920,50);
        stage.addActor(messageLabel);
    }

    private void createWidgets() {
        createProgressBar();
        createMessageLabel();
    }

    @Override
    public void render(float delta) {
        messageLabel.setText(getMessage());
        // Scales the percentage to the bar's 0..1 range, so a progress of 40 becomes 0.4.
        progressBar2.setValue(progress*0.01f);
        super.render(delta);

        if (started) {
            if (result.isDone()) {
                boolean r = result.get();
                // The executor is disposed once its single result has been taken, before the
                // screen is replaced.
                executor.dispose();
                replaceScreen(createNextScreen(r));
            }
        } else {
            started = true;
            result = executor.submit(task);
        }
    }

    abstract boolean performTask(Request g);

    abstract Screen createNextScreen(boolean result);

    abstract String getMessage();

}
