/*
 * Builds the options screen as rows of a four-column table inside a vertical scroll pane:
 * language, music and sound volume, camera type and camera width, three effect toggles and a
 * bug-report button. Some changes take effect at once, such as audio volume and the language
 * reload. onBack reads every control and saves them in one call through the shared GameOptions
 * instance. The value labels start empty and are filled by refreshValues, which show calls each
 * time the screen appears. The report row opens a confirmation dialog that can bundle the log file
 * and per-slot career databases into a zip before the report form is shown.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.io.File;
import java.io.IOException;

import app.game.BaseGame;
import app.language.FileBackup;
import app.language.GameOptions;
import app.language.MapTranslator;
import app.archive.NumberFormatter;
import app.archive.ZipArchive;
import pl.fennoria.speedwaychallenge22.core.enums.Language;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.RestoreProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ReportScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.game.sqlite.DatabaseTables;
import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.TeamCareerDatabase;

public abstract class OptionsScreen extends BaseScreen {
    /**
     * Control fields are assigned in buildLayout and read later by the update methods and onBack,
     * so they are set only once the constructor has run buildLayout.
     */
    private Label widthValueLabel;
    private Slider widthSlider;
    private OneSideExpandSelectBox<Language> languageSelect;
    private Label soundValueLabel;
    private Label musicValueLabel;
    private Slider musicSlider;
    protected Table table;
    /**
     * The GameOptions singleton supplies each control's starting value and receives the final
     * save.
     */
    protected GameOptions settings = GameOptions.getInstance();
    private OneSideExpandSelectBox<Camera3DType> cameraTypeSelect;
    private CheckBox trailsCheck;
    private CheckBox dustCheck;
    private CheckBox quickStartCheck;
    private Slider soundSlider;


    public OptionsScreen(final BaseGame game) {
        super(game, null, "Options", true);

        // buildLayout is an overridable method called from the constructor, so an override in a
        // subclass runs before that subclass's own field initializers.
        buildLayout();
        hideTopButtons();
    }

    /**
     * The slider runs from 0 to 1, so its value is scaled by 100 before formatting and a percent
     * sign is appended; for example 0.35 becomes 35 and is shown with "%".
     */
    private void updateWidthLabel() {
        widthValueLabel.setText(NumberFormatter.formatDecimal(widthSlider.getValue() * 100, 2, 0) + "%");
    }

    /**
     * Runs when the camera type changes and loads the zoom stored for the new type into the width
     * slider; Slider.setValue fires a change event when the value differs, so the width label
     * updates through the slider's own listener.
     */
    private void syncCameraZoom() {
        widthSlider.setValue(settings.getCameraZoom(cameraTypeSelect.getSelected()));
    }

    /**
     * Lists every Language constant, shows each by its localized enum name, preselects the saved
     * language and sizes the box to 600x100.
     */
    private OneSideExpandSelectBox createLanguageSelect() {
        languageSelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Language>() {
            @Override
            public String format(Language arg1) {
                return localize(arg1.name());
            }
        });

        languageSelect.setItems(Language.values());
        languageSelect.setSelected(settings.getLanguage());
        languageSelect.setSize(600, 100);
        // The listener is attached after setSelected, so the initial preselection does not trigger
        // a reload.
        languageSelect.addListener(new ChangeListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void changed(ChangeListener.ChangeEvent arg0, Actor arg1) {

                // The language is saved first, then its translations are read into the shared
                // localizer. The navigator's screens are reset and this screen is replaced by a
                // fresh options screen, so every label is rebuilt in the new language.
                Language language = languageSelect.getSelected();
                settings.setLanguage(language);

                /* Reload labels */
                game.getPlatform().getMenuCache().readLanguageInto(language, (MapTranslator) localizer);
                game.getNavigator().resetScreens();
                replaceScreen(game.getNavigator().createOptionsScreen(game));

            }
        });

        return languageSelect;
    }

    /**
     * Adds the last table row: a localized label, a 400x100 Report button in column 1 and an empty
     * cell after it.
     */
    private void addReportRow() {
        Actor b = widgets.createTextButton(localize("Report"));
        b.addListener(new EnabledClickListener() {
            // super.touchUp runs first so EnabledClickListener's own handling happens before the
            // dialog opens.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openReportDialog();
            }
        });

        table.row().height(110);
        table.add(createRowLabel(localize("ReportBug")));
        table.add(b).width(400).height(100).align(Align.left);
        table.add();
    }

    /**
     * Sets init before attaching the listener, so the starting value never calls the listener; the
     * matching label is filled later by refreshValues. The value argument is handed to the factory
     * after min and max.
     */
    private Slider createSlider(float init, float min, float max, float value, ChangeListener changeListener) {
        Slider s = widgets.createDefaultSlider(min, max, value, false);
        s.setSize(800, 100);
        s.setValue(init);
        s.addListener(changeListener);

        stage.addActor(s);
        return s;
    }

    /**
     * The text starts empty; the update methods write the value into it.
     */
    private Label createValueLabel() {
        Label lb = widgets.createAlignedLabel("", WidgetFactory.WHITE, 8);
        lb.setSize(200, 100);
        stage.addActor(lb);
        return lb;
    }

    /**
     * Deletes any old zip at game.getDiagnosticFile(), adds the log file if it exists, then adds
     * the team and player career database files of slots 0 to 4 that exist on disk. The zip is
     * written only when at least one file was added, so with nothing to add the returned File does
     * not exist and the caller shows DiagnosticFileNotFound.
     */
    private File zipDiagnostics(File logFile) throws IOException {

        // This local shadows the GameOptions field; the database constructors take the FileBackup
        // from the game.
        FileBackup settings = game.getSettings();
        ZipArchive zip;

        File zipFile = game.getDiagnosticFile();
        if (zipFile.exists()) {
            zipFile.delete();
        }

        zip = new ZipArchive(zipFile); // for diagnostics

        if (logFile.exists())
            zip.addFile(logFile);


        // include all database files
        DatabaseTables table;
        SqliteDatabase db;

        for (int i = 0; i < 5; i++) {

            table = new TeamCareerDatabase(settings, i);
            db = table.getDatabase();
            if (db.fileExists()) {
                zip.addFile(db.getFile());
            }
            // Each database wrapper is disposed right after its file is queued, before the next
            // one is opened.
            table.dispose();


            table = new PlayerCareerDatabase(settings, i);
            db = table.getDatabase();
            if (db.fileExists()) {
                zip.addFile(db.getFile());
            }
            table.dispose();

        }

        if (zip.getFileCount() > 0) {
            zip.writeZip();
        }

        return zipFile;
    }

    /**
     * Reads the music slider as a whole percent, truncating 45.7 to 45, and applies it to the
     * audio manager at once. The label shows Off at 0, otherwise the number with a percent sign,
     * such as 45%.
     */
    private void updateMusicLabel() {
        int i = (int) musicSlider.getValue();

        game.getAudioManager().setMusicVolume(i);

        if (i == 0) {
            musicValueLabel.setText(localize("Off"));
        } else {
            musicValueLabel.setText(i + "%");
        }
    }

    /**
     * Nothing happens unless the dialog is confirmed. On confirm the log file is taken, replaced
     * by the diagnostic zip when a zip is requested, and passed with the dialog's title and
     * message to a ReportScreen.
     */
    private void openReportDialog() {
        RestoreProfileScreen dlg = new RestoreProfileScreen(widgets, localizer);
        dlg.setListener(new GestureListener() {
            @Override
            public void onGesture(GestureEvent e) {

                // The event source is the dialog itself, so it is cast back to read the user's
                // choices.
                RestoreProfileScreen dlg2 = (RestoreProfileScreen) e;
                if (dlg2.isConfirmed()) {

                    File logFile = game.getLogFile();

                    if (dlg2.isZipRequested()) {
                        try {
                            logFile = zipDiagnostics(logFile);
                        } catch (IOException e1) {
                            // A zip failure clears logFile, so the not-found dialog below is shown
                            // after the error dialog.
                            logFile = null;
                            showDialog(widgets.createLargeDialog(localize("UnableToZipFile") + ": " + e1.toString()));
                        }
                    }


                    // Covers both a failed zip and a zip that was never written because no files
                    // existed.
                    if (logFile == null || !logFile.exists()) {
                        showDialog(widgets.createLargeDialog(localize("DiagnosticFileNotFound")));
                        return;
                    } else {
                        ReportScreen rs = new ReportScreen(widgets, localizer, logFile, dlg2.getTitle(), dlg2.getMessage());
                        showDialog(rs);
                    }


                }
            }
        });

        showDialog(dlg);
    }

    /**
     * Mirrors updateMusicLabel for sound volume: it truncates the slider value, applies it to the
     * audio manager and shows Off at 0.
     */
    private void updateSoundLabel() {
        int i = (int) soundSlider.getValue();

        game.getAudioManager().setSoundVolume(i);

        if (i == 0) {
            soundValueLabel.setText(localize("Off"));
        } else {
            soundValueLabel.setText(i + "%");
        }
    }

    /**
     * Creates a 100x100 checkbox with no caption and the given starting state, and adds it to the
     * stage before the caller places it in the table.
     */
    protected CheckBox createCheckBox(boolean checked) {
        CheckBox checkbox = widgets.createCheckBoxWithSize("", 100, 100);
        checkbox.setChecked(checked);
        checkbox.align(Align.left);
        stage.addActor(checkbox);


        return checkbox;
    }

    /**
     * Callers pass text that is already localized; the label is sized 650x100.
     */
    protected Label createRowLabel(String key) {
        Label lb = widgets.createAlignedLabel(key, WidgetFactory.WHITE, 16);
        lb.setSize(650, 100);

        return lb;
    }

    /**
     * widthSlider is created before cameraTypeSelect because the camera listener reads widthSlider
     * and can fire while the saved type is being selected during setup.
     */
    protected void buildLayout() {
        //background
        Actor canvas = this.widgets.createDefaultWindow("");
        // The background window ignores touches so drags reach the scroll pane above it.
        canvas.setTouchable(Touchable.disabled);
        canvas.setBounds(100, 90, 1700, 840);
        stage.addActor(canvas);

        table = new Table();
        // Column 0 holds the row label; wide widgets span the other three with colspan, while
        // sliders span columns 1 and 2 and leave column 3 for their value label.
        table.columnDefaults(0).width(500);
        table.columnDefaults(1).width(100).padLeft(50);
        table.columnDefaults(2).width(300);
        table.columnDefaults(3).width(150).padLeft(50).padRight(70);

        //scrollPane
        ScrollPane scroller = this.widgets.createScrollPane(table);
        // Scrolling is vertical only, the scroll bars stay visible, and setCancelTouchFocus(false)
        // stops a scroll drag from cancelling touch focus on sliders and select boxes.
        scroller.setScrollingDisabled(true, false);
        scroller.setFadeScrollBars(false);
        scroller.setCancelTouchFocus(false);

        scroller.setBounds(150, 120, 1635, 780);
        stage.addActor(scroller);

        table.row().height(110);
        table.add(createRowLabel(localize("Language")));
        table.add(createLanguageSelect()).align(Align.left).width(500).height(100).colspan(3);

        table.row().height(110);
        table.add(createRowLabel(localize("Music")));
        musicValueLabel = createValueLabel();
        musicSlider = createSlider(settings.getMusicVolume(), 0, 100, 10, new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                updateMusicLabel();
            }
        });
        table.add(musicSlider).colspan(2).width(800).height(100).align(Align.left);
        table.add(musicValueLabel);

        table.row().height(110);
        table.add(createRowLabel(localize("Sound")));
        soundValueLabel = createValueLabel();
        soundSlider = createSlider(settings.getSoundVolume(), 0, 100, 10, new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                updateSoundLabel();
            }
        });
        table.add(soundSlider).colspan(2).width(800).height(100).align(Align.left);
        table.add(soundValueLabel);


        widthValueLabel = createValueLabel();
        // Camera width is a 0..1 fraction that starts at the current camera's zoom.
        widthSlider = createSlider(settings.getCurrentCameraZoom(), 0, 1, 0.01f, new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                updateWidthLabel();
            }
        });

        // Camera type
        cameraTypeSelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Camera3DType>() {
            @Override
            public String format(Camera3DType arg1) {
                return localizer.translate(arg1.getKey());
            }
        });
        cameraTypeSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                syncCameraZoom();
            }
        });
        // The listener is already attached, so selecting the saved type here may run
        // syncCameraZoom and replace the width slider's starting value with the zoom stored for
        // that type.
        cameraTypeSelect.setItems(Camera3DType.values());
        cameraTypeSelect.setSelected(settings.getCameraType());

        table.row().height(110);
        table.add(createRowLabel(localize("CameraType")));
        table.add(cameraTypeSelect).align(Align.left).width(500).height(100).colspan(3);

        table.row().height(110);
        table.add(createRowLabel(localize("CameraWidth")));
        table.add(widthSlider).colspan(2).width(800).height(100).align(Align.left);
        table.add(widthValueLabel);

        table.row().height(110);
        table.add(createRowLabel(localize("TrailsEnabled")));
        trailsCheck = createCheckBox(settings.isTrailsEnabled());
        table.add(trailsCheck).left().height(100).colspan(3);

        table.row().height(110);
        table.add(createRowLabel(localize("DustEnabled")));
        dustCheck = createCheckBox(settings.isDustEnabled());
        table.add(dustCheck).left().height(100).colspan(3);

        table.row().height(110);
        table.add(createRowLabel(localize("QuickStart")));
        quickStartCheck = createCheckBox(settings.isQuickStartEnabled());
        table.add(quickStartCheck).left().height(100).colspan(3);

        addReportRow();
    }

    /**
     * Syncs the three labels with their sliders and reapplies both volumes, which is needed
     * because the sliders were given values before their listeners existed.
     */
    public void refreshValues() {
        updateWidthLabel();
        updateSoundLabel();
        updateMusicLabel();
    }

    @Override
    public void onBack() {
        super.onBack();

        float zoom = widthSlider.getValue();
        boolean trails = trailsCheck.isChecked();
        boolean dust = dustCheck.isChecked();
        boolean quickStart = quickStartCheck.isChecked();
        int music = (int) musicSlider.getValue();
        if(music == 0)
            game.getAudioManager().release();
        int sound = (int) soundSlider.getValue();

        // zapisz zmiany w profilu
        Camera3DType cameraType = cameraTypeSelect.getSelected();

        settings.saveAll(zoom, cameraType, trails, dust, quickStart, music, sound, false);
    }

    @Override
    public void show() {
        // The labels are refreshed from the sliders each time the screen is shown.
        super.show();
        refreshValues();
    }
}
