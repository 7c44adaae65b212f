package app.signin;

/**
 * The options type StubClientBuilder accepts; it carries nothing.
 */
final class StubOptions implements com.google.android.gms.common.api.Api.ApiOptions {
}
