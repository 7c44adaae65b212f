package app.list;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * A list fragment with a progress indicator shown while its items load.
 */
public class BaseListFragment extends Fragment {

    protected ProgressBar progressBar;

    protected void showProgress() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
