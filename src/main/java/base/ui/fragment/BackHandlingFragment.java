package base.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: binds the fragment's views in the root view its subclass inflated.
 */
public abstract class BackHandlingFragment extends Fragment {

    protected void bind(View root) {
        ButterKnife.bind(this, root);
    }
}
