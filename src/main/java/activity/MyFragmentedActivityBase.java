package activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.valtevex.wondercar.R;

/**
 * Base of the app's activities: puts the app's own view (title and add-car button) in the action bar.
 */
public class MyFragmentedActivityBase extends AppCompatActivity {

	/**
	 * MainActivity's setText and setAddCarButton look their views up inside this custom view, so
	 * it must be set before they run.
	 */
	public void setActionBarCustomView() {
		ActionBar abar = getSupportActionBar();
		abar.setDisplayShowTitleEnabled(false);
		abar.setDisplayShowCustomEnabled(true);
		abar.setCustomView(getLayoutInflater().inflate(R.layout.actionbar_view, null));
	}
}
