package signin.session;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;

/**
 * Holds the context, responses, extras and client passed at construction. Nothing here reads them
 * back.
 */
public class ConnectionState {
	private final Context context;
	private final List responses;
	private final Bundle extras;
	private final AdSize client;

	public ConnectionState(Context context, List<MediationConfiguration> responses, Bundle extras, AdSize client) {
		this.context = context;
		this.responses = responses;
		this.extras = extras;
		this.client = client;
	}
}
