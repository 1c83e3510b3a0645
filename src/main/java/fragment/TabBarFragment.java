/*
 * Builds a tab bar from five fixed layout slots. It shows the first StaticConfig.getTabCount()
 * slots, each with the icon and title from StaticConfig's tab info, and hides the rest. A click on
 * any slot other than the active one selects it and passes that tab's info to the host, which must
 * implement MyOnTabChangeListener. onCreate fills the slot id list before onCreateView walks it,
 * and a slot's position in _tabIds, _tabViews and the tab info is the same index.
 */
package fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevex.wondercar.R;

import config.ConfigInfo;
import config.StaticConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabBarFragment extends Fragment implements View.OnClickListener {

	/**
	 * Static, so every instance shares it; each onCreate replaces it with the same five ids.
	 */
	private static List<Integer> _tabIds = new ArrayList<Integer>();
	private List<LinearLayout> _tabViews = new ArrayList<LinearLayout>();
	MyOnTabChangeListener parent;
	int _activeTab;
	/**
	 * Read once when the fragment is constructed.
	 */
	int tabCount = StaticConfig.getTabCount(); 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.tabbar_frag_layout, container,
				false);
		int count = 0;
		LinearLayout tabView;
		_tabViews = new ArrayList<LinearLayout>();
		for (int tabId : _tabIds) {
			tabView = (LinearLayout) ret.findViewById(tabId);
			// For example, with tabCount 3, tab1 to tab3 are shown and clickable, while tab4 and
			// tab5 are hidden and left out of _tabViews.
			if (count < tabCount) {
				_tabViews.add(tabView);
				tabView.setOnClickListener(this);
				ConfigInfo.Tab tInfo = StaticConfig.getTabInfoAtPosition(count);

				ImageView tabIcon = (ImageView) tabView
						.findViewById(R.id.tab_icon);
				tabIcon.setImageResource(tInfo.getDrawableIconResourceID());

				TextView tabTitle = (TextView) tabView
						.findViewById(R.id.tab_title);
				tabTitle.setText(tInfo.getTitle());
				tabView.setVisibility(View.VISIBLE);
			}
			else {
				tabView.setVisibility(View.GONE);
			}
			count++;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		// Only visible slots have this listener, so the index found is always below tabCount.
		int x = getTabIndex(v.getId());
		if (_activeTab != x) {
			setActiveTab(x);
			parent.onTabChanged(StaticConfig.getTabInfoAtPosition(_activeTab));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parent = (MyOnTabChangeListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 means no tab is selected yet, so the first click on any tab counts as a change.
		_activeTab = -1;
		_tabIds = Arrays.asList(R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4,
				R.id.tab5);
	}

	/**
	 * Clears the old selection and then selects tabIndex; the index must be below tabCount because
	 * _tabViews holds only the visible slots.
	 */
	public void setActiveTab(int tabIndex) {
		if (_activeTab != -1) {
			_tabViews.get(_activeTab).setSelected(false);
		}
		_activeTab = tabIndex;
		_tabViews.get(tabIndex).setSelected(true);
	}

	public interface MyOnTabChangeListener {
		public void onTabChanged(ConfigInfo.Tab newTab);
	}

	private int getTabIndex(int tabId) {
		return _tabIds.indexOf(tabId);
	}

}
