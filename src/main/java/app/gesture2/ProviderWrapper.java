/*
 * Holds a BaseService and hands it out along with its context. getContext() asks the provider on
 * every call, so the provider must be non-null.
 */
package app.gesture2;

import android.content.Context;

import base.BaseService;

public class ProviderWrapper {
    private BaseService provider;
    /**
     * Constructor
     *
     * @param provider BaseService
     */
    public ProviderWrapper(BaseService provider) {
        this.provider = provider;
    }
    public Context getContext() {
        return provider.getContext();
    }
    public BaseService getProvider() {
        return provider;
    }
}
