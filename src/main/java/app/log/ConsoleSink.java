package app.log;

/**
 * Writes each line to standard output.
 */
public class ConsoleSink implements LogSink {
    @Override
    public void write(String line) {
        System.out.println(line);
    }
}
