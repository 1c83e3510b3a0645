package utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text files in the app's private files dir.
 */
public class MyIO {

	public static boolean writeStringToFile(Context ctxt, String fileName, String text) {
		// MODE_PRIVATE replaces any earlier contents of the file rather than appending to them.
		try (FileOutputStream out = ctxt.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * "" when the file is missing or unreadable.
	 */
	public static String readStringFromFile(Context ctxt, String fileName) {
		File file = ctxt.getFileStreamPath(fileName);
		// A missing file has length 0, and opening it throws, which returns "".
		byte[] bytes = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			// readFully fills the whole array or throws EOFException, which is an IOException, if
			// the file got shorter.
			in.readFully(bytes);
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The array kept under key in the file's JSON object; empty when there is none.
	 */
	public static JSONArray readJSONList(Context ctxt, String fileName, String key) {
		try {
			// A missing key or a value that is not an array also throws JSONException, which gives
			// an empty array.
			return new JSONObject(readStringFromFile(ctxt, fileName)).getJSONArray(key);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * Appends the items to that array and writes the file back; true when written.
	 */
	public static boolean appendJSONList(Context ctxt, String fileName, String key, JSONArray items) {
		JSONArray list = readJSONList(ctxt, fileName, key);
		for (int i = 0; i < items.length(); i++) {
			// opt keeps each item as it is, nested objects and arrays included.
			list.put(items.opt(i));
		}
		try {
			// The file is rewritten holding only this key, so any other keys it held are dropped.
			return writeStringToFile(ctxt, fileName, new JSONObject().put(key, list).toString());
		} catch (JSONException e) {
			return false;
		}
	}
}
