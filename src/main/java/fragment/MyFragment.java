/*
 * Base fragment that, on attach, casts the host activity to its two listener interfaces and
 * MyFragmentedActivityBase and fetches the CleverTap and Analytics tracker instances. It also
 * makes sure the support action bar has a custom view and hides the add-car button. Subclasses use
 * these protected fields, and the home menu item is turned into a simulated back key press.
 */
package fragment;

import activity.MyFragmentedActivityBase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

public class MyFragment extends Fragment{

    public int initExtraInt=0;
    protected MyOnFragmentReplaceListener parentActivity;
    protected MyFragmentedActivityBase baseActivityObj;
    protected ToolbarListener toolbarListener;
    protected Tracker tracker;
    /**
     * Stays null when getInstance throws either of the two caught exceptions.
     */
    protected CleverTapAPI cleverTap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Returns no view; subclasses supply their own layout.
        return null;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends a down event and then an up event so the activity handles a complete back
                // press, as it would from the hardware key.
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                
                break;
            default:
        }
        // Still returns the superclass result, so the home click is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            cleverTap = CleverTapAPI.getInstance(getActivity());
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied e) {
            e.printStackTrace();
        }

        setHasOptionsMenu(true);
            // The host must implement both interfaces and extend MyFragmentedActivityBase and
            // AppCompatActivity with a support action bar, or these casts and calls throw.
            this.parentActivity = (MyOnFragmentReplaceListener) activity;
         toolbarListener = (ToolbarListener) activity;
 
        android.support.v7.app.ActionBar abar = ((android.support.v7.app.AppCompatActivity)activity).getSupportActionBar();
        View v = abar.getCustomView();
        // With no custom view yet, the base activity is asked to install one and the view is read
        // again.
        if (v== null) {
           ((MyFragmentedActivityBase)activity).setActionBarCustomView();
             v= (((android.support.v7.app.AppCompatActivity)activity).getSupportActionBar()).getCustomView();
    
        }
         tracker=EasyTracker.getInstance(activity);
         baseActivityObj=(MyFragmentedActivityBase)activity;
            toolbarListener.setAddCarButton(false);
    }
    
    public interface MyOnFragmentReplaceListener{
        public void onFragmentReplaceRequest(Fragment newFrag, boolean addToBack);
        public void onTabChangeRequest(int tabIndex);
        public void onTabBarVisiblityChangeRequest(boolean visible);
 
    }

    public interface ToolbarListener {
        public void setText(String info);

        public void setAddCarButton(boolean info);
    }

}
