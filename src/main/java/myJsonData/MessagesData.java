/*
 * Stores inbox messages as a JSON list under one key in a file, appending new ones on write and
 * rebuilding Messages objects on read.
 */
package myJsonData;

import android.content.Context;

import entity.Messages;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.MyIO;

/**
 * The inbox messages, kept in one file as {"messages_list":[...]}.
 */
public class MessagesData {
	private static final String FILE_NAME = "messages_data.txt";
	private static final String KEY_LIST = "messages_list";

	public static boolean appendMessages(Context ctxt, JSONArray newMessages) {
		return MyIO.appendJSONList(ctxt, FILE_NAME, KEY_LIST, newMessages);
	}

	public static Messages[] getMessagesFromFile(Context ctxt) {
		JSONArray list = MyIO.readJSONList(ctxt, FILE_NAME, KEY_LIST);
		Messages[] msgs = new Messages[list.length()];
		for (int i = 0; i < msgs.length; i++) {
			// A list entry that is not an object is read as an empty one, so it still yields a
			// Messages with 0, "" and false defaults instead of stopping the read.
			JSONObject obj = list.optJSONObject(i);
			if (obj == null)
				obj = new JSONObject();
			msgs[i] = new Messages(obj.optInt("id"), obj.optString("subject"), obj.optString("text"),
					obj.optString("date"), obj.optBoolean("read"), obj.optInt("cfa_type"),
					obj.optString("cfa_details"), obj.optString("image"));
		}
		return msgs;
	}
}
