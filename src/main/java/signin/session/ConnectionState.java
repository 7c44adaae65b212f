package signin.session;

import android.content.Context;
import android.os.Bundle;

import e5.j_2;

import java.util.List;

import w4.g_2;

/**
 * Holds the context, responses, extras and client passed at construction. Nothing here reads them
 * back.
 */
public class ConnectionState {
	private final Context context;
	private final List responses;
	private final Bundle extras;
	private final g_2 client;

	public ConnectionState(Context context, List<j_2> responses, Bundle extras, g_2 client) {
		this.context = context;
		this.responses = responses;
		this.extras = extras;
		this.client = client;
	}
}
