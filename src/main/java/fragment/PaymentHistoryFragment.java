package fragment;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MyIO;

/**
 * Only the storing of the payment history; the screen itself is beyond this project.
 */
public class PaymentHistoryFragment extends MyFragment {

	private static final String FILE_NAME = "payment_history.txt";
	private static final String KEY_LIST = "payment_list";

	public static boolean appendPaymenttToDisk(Context ctxt, JSONArray payments) {
		JSONArray list;
		try {
			list = new JSONObject(MyIO.readStringFromFile(ctxt, FILE_NAME)).getJSONArray(KEY_LIST);
		} catch (JSONException e) {
			list = new JSONArray();
		}
		for (int i = 0; i < payments.length(); i++) {
			list.put(payments.opt(i));
		}
		try {
			return MyIO.writeStringToFile(ctxt, FILE_NAME, new JSONObject().put(KEY_LIST, list).toString());
		} catch (JSONException e) {
			return false;
		}
	}
}
