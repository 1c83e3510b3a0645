package fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of the login steps: the host activity swaps one step for the next.
 */
public class LoginBaseFragment extends MyFragment {

	protected LoginListener loginListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement LoginListener, or attaching throws ClassCastException.
		loginListener = (LoginListener) activity;
	}

	public interface LoginListener {
		public void onFragmentReplace(Fragment newFrag, boolean addToBack);
	}
}
