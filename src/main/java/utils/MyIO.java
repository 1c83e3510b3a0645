package utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text files in the app's private files dir.
 */
public class MyIO {

	public static boolean writeStringToFile(Context ctxt, String fileName, String text) {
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
		byte[] bytes = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(bytes);
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
