package fragment;

import android.content.Context;

import org.json.JSONArray;

import utils.MyIO;

/**
 * Only the storing of the payment history; the screen itself is beyond this project.
 */
public class PaymentHistoryFragment extends MyFragment {

	/**
	 * Whatever reads this file must use the same name and list key.
	 */
	private static final String FILE_NAME = "payment_history.txt";
	private static final String KEY_LIST = "payment_list";

	public static boolean appendPaymenttToDisk(Context ctxt, JSONArray payments) {
		return MyIO.appendJSONList(ctxt, FILE_NAME, KEY_LIST, payments);
	}
}
