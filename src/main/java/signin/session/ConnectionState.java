package signin.session;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;

/**
 * Holds the context, mediation configurations, extras and ad size passed at construction. Nothing here reads them
 * back.
 */
public class ConnectionState {
	private final Context context;
	private final List configurations;
	private final Bundle extras;
	private final AdSize adSize;

	public ConnectionState(Context context, List<MediationConfiguration> configurations, Bundle extras, AdSize adSize) {
		this.context = context;
		this.configurations = configurations;
		this.extras = extras;
		this.adSize = adSize;
	}
}
