package helpers;

/**
 * Receives the errors a list adapter catches, with whether they are fatal.
 */
public interface ErrorLogger {
    void log(Boolean fatal, Throwable throwable);
}
