package fragment;

import android.content.Context;

import entity.CallForAction;
import entity.Offers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MyIO;

/**
 * Only the reading of the offers file BackgroundService writes; the screen itself is beyond this
 * project.
 */
public class OffersListFragment extends MyFragment {

	/**
	 * An empty array when the file is missing or does not parse.
	 */
	public static Offers[] getOffersData(Context ctxt) {
		try {
			// A parse failure or a missing offers_list key drops the whole list, not just the bad
			// entry.
			JSONArray list = new JSONObject(MyIO.readStringFromFile(ctxt, "offers_data.txt")).getJSONArray("offers_list");
			Offers[] offers = new Offers[list.length()];
			for (int i = 0; i < offers.length; i++) {
				JSONObject obj = list.getJSONObject(i);
				ArrayList<CallForAction> cfaList = new ArrayList<CallForAction>();
				JSONArray cfas = obj.optJSONArray("cfa");
				// An offer without a cfa array gets an empty list.
				for (int j = 0; cfas != null && j < cfas.length(); j++) {
					JSONObject cfa = cfas.getJSONObject(j);
					cfaList.add(new CallForAction(cfa.optInt("type"), cfa.optString("label"), cfa.optString("details")));
				}
				// Missing fields read as 0 or the empty string through optInt and optString.
				offers[i] = new Offers(obj.optInt("id"), obj.optString("subject"), obj.optString("body"),
						obj.optString("teaser"), obj.optString("type"), obj.optString("ribbon_text"),
						obj.optString("image"), cfaList);
			}
			return offers;
		} catch (JSONException e) {
			return new Offers[0];
		}
	}
}
