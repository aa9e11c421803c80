package app.log;

/**
 * Destination of the Logger's lines.
 */
public interface LogSink {
    void write(String line);
}
