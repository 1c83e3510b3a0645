package service;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL off the main thread and hands its body to the listener on the main thread; ""
 * when every attempt failed.
 */
public class AsyncInvokeURLTask extends AsyncTask<String, Void, String> {

	private final OnPostExecuteListener listener;
	private final int attempts;

	public AsyncInvokeURLTask(OnPostExecuteListener listener, int attempts) {
		this.listener = listener;
		this.attempts = attempts;
	}

	@Override
	protected String doInBackground(String... urls) {
		// With attempts of 0 or less no request is made and the listener gets "". Only urls[0] is
		// fetched.
		for (int i = 0; i < attempts; i++) {
			try {
				// An error status is not a failure here, because readBody returns the error body.
				// Only an IOException leads to another attempt.
				return RestClient.readBody((HttpURLConnection) new URL(urls[0]).openConnection());
			} catch (IOException e) {
			}
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onPostExecute(result);
	}

	public interface OnPostExecuteListener {
		void onPostExecute(String result);
	}
}
