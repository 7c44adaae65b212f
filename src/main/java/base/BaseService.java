package base;

import android.content.Context;

/**
 * Base of the presenters: holds the view or service context handed in until destroy().
 */
public class BaseService {

    private Context context;

    public BaseService(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Context getView() {
        return context;
    }

    public void destroy() {
        context = null;
    }
}
