package base.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: binds the fragment's views (its _ViewBinding) to the view it
 * inflated, unbinds them when that view goes, and gets the host's back presses first.
 */
public abstract class BackHandlingFragment extends Fragment {

    private Unbinder unbinder;

    protected void bindViews(View root) {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, root);
    }

    /**
     * True when the fragment consumed the back press; the host then stays.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
