/*
 * Collects a mobile number and asks the server to send a one-time password to it. The view reuses
 * the shared login layout with the back, resend and menu controls hidden, and it prefills the
 * number kept in StaticConfig, so returning to this step keeps it. On submit, the number is
 * checked locally, then the network is checked, and then a background request is made. Its
 * callback either moves on to the password step through the host's LoginListener or shows the
 * server's error text.
 */
package fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.wondercar.R;

import config.StaticConfig;

import googleAnalytics.GATrackerMaps;

import org.json.JSONException;
import org.json.JSONObject;

import service.AsyncInvokeURLTask;

import utils.Utils;

/**
 * First login step: the mobile number, for which the server sends a one-time password.
 */
public class LoginMobileFragment extends LoginBaseFragment implements View.OnClickListener {

	EditText mobileText;
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		// INVISIBLE keeps the menu button's space in the layout, while GONE removes the other two
		// controls entirely.
		view.findViewById(R.id.burgerButton).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.login_previous).setVisibility(View.GONE);
		view.findViewById(R.id.resend_otp).setVisibility(View.GONE);

		mobileText = (EditText) view.findViewById(R.id.login_mobile_no);
		mobileText.setInputType(InputType.TYPE_CLASS_PHONE);
		// Caps input at 10 characters, matching the exact-length check in onClick.
		mobileText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		mobileText.setText(StaticConfig.FIELD_LOGIN_NUMBER);
		((TextView) view.findViewById(R.id.title_text)).setText("Enter your mobile number");

		view.findViewById(R.id.login_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String number = mobileText.getText().toString().trim();
		// Requires exactly ten digits after trimming: "98765 43210" fails on the space, and a
		// leading "+" country code fails too.
		if (!number.matches("[0-9]{10}")) {
			Toast.makeText(getActivity(), "Please enter a valid 10 digit mobile number.", Toast.LENGTH_LONG).show();
		} else if (!Utils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
		} else {
			tracker.send(GATrackerMaps.EVENT_LOGIN_SUBMIT_MOBILE);
			// Stored before the request, so a return to this screen shows the number that was
			// submitted.
			StaticConfig.FIELD_LOGIN_NUMBER = number;
			progressDialog = ProgressDialog.show(getActivity(), "Registering your number", "Please wait a moment");
			new AsyncInvokeURLTask(new AsyncInvokeURLTask.OnPostExecuteListener() {
				@Override
				public void onPostExecute(String result) {
					progressDialog.dismiss();
					try {
						JSONObject returnMsg = new JSONObject(result);
						// Only the presence of a "success" key matters, not its value; any other
						// reply is treated as an error whose message is under "error".
						if (returnMsg.has("success")) {
							StaticConfig.OTP_PROGRESS_BAR_RUNNING = true;
							// Not added to the back stack, so pressing back on the password step
							// leaves the activity rather than returning here.
							loginListener.onFragmentReplace(new LoginPasswordFragment(), false);
						} else {
							Toast.makeText(getActivity(), returnMsg.getString("error"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						// A reply that is not a JSON object, or that lacks an "error" key, ends
						// here with the network message.
						Toast.makeText(getActivity(), getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
					}
				}
			}, 1).execute("https://dashboard.sample-motors.example/apis/v2/registerrequest?phone=" + number);
		}
	}
}
