package fragment;

import config.ConfigInfo;

import java.util.ArrayList;

/**
 * Only the hotline list this screen shows; the screen itself is beyond this project.
 */
public class HotlinesFragment extends MyFragment {

	private static ArrayList<ConfigInfo.Hotline.GroupEntity> otherHotlines = new ArrayList<ConfigInfo.Hotline.GroupEntity>();

	public static void setOtherHotlines(ArrayList<ConfigInfo.Hotline.GroupEntity> list) {
		// Keeps the caller's list itself, not a copy, so later changes to it show here.
		otherHotlines = list;
	}
}
