package base.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tormenix.R;

/**
 * Base of the app's screens: shows the layout the subclass names and finds the toolbar in it.
 * Subclasses bind their views after super.onCreate, once the layout is set.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    /**
     * The layout's toolbar (id toolbar), or null when it has none.
     */
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    public boolean hasToolbar() {
        return getToolbar() != null;
    }

    /**
     * The toolbar's up arrow closes the screen, for the screens that do not handle it themselves.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
