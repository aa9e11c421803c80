package app.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes each line to standard output and to the game's log file, which starts empty on each run.
 */
public class FileSink extends ConsoleSink {
    private Writer writer;

    public FileSink(File file) {
        try {
            writer = new FileWriter(file, false);
        } catch (IOException e) {
            super.write("Cannot open log file " + file + ": " + e);
        }
    }

    @Override
    public synchronized void write(String line) {
        super.write(line);
        if (writer == null) return;
        try {
            writer.write(line);
            writer.write(System.lineSeparator());
            writer.flush();
        } catch (IOException e) {
            super.write("Cannot write log file: " + e);
            writer = null;
        }
    }
}
