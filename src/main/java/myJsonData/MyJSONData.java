/*
 * Keeps one JSON object per numbered file in the app's files dir. The constructor loads a snapshot
 * that fetchData reads. The static editMyData reloads from disk, merges the pairs and writes the
 * whole object back, so an instance made earlier does not see later edits.
 */
package myJsonData;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import utils.MyIO;

/**
 * A numbered key-value file of the app's own data, kept as one JSON object in
 * "my_data_<fileNo>.txt".
 */
public class MyJSONData {
	private JSONObject data;

	public MyJSONData(Context ctxt, int fileNo) {
		this.data = load(ctxt, fileNo);
	}

	public String fetchData(String key) {
		return this.data.optString(key);
	}

	public static boolean dataFileExists(Context ctxt, int fileNo) {
		return ctxt.getFileStreamPath(fileName(fileNo)).exists();
	}

	public static boolean editMyData(Context ctxt, String[] keys, String[] values, int fileNo) {
		JSONObject data = load(ctxt, fileNo);
		try {
			for (int i = 0; i < keys.length; i++) {
				data.put(keys[i], values[i]);
			}
		} catch (JSONException e) {
			return false;
		}
		return MyIO.writeStringToFile(ctxt, fileName(fileNo), data.toString());
	}

	private static String fileName(int fileNo) {
		return "my_data_" + fileNo + ".txt";
	}

	private static JSONObject load(Context ctxt, int fileNo) {
		try {
			// A missing or unparsable file yields an empty object.
			return new JSONObject(MyIO.readStringFromFile(ctxt, fileName(fileNo)));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
