package app.signin;

/**
 * The builder type ApiOptions' constructor takes as its last argument; it carries nothing.
 */
final class ApiOptionsBuilder {
}
