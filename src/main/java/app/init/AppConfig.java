package app.init;

/**
 * The app config type FirebaseInitParams holds; it carries nothing.
 */
public final class AppConfig {
}
