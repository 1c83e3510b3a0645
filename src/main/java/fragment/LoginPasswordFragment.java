/*
 * Runs the password step of login. The user types a five-character code, and the code goes with
 * the phone number from StaticConfig to the login endpoint. A JSON reply containing "success"
 * stores the user row locally and pushes profile and login events to CleverTap, and if the row is
 * stored it opens MainActivity. A resend button asks the server for a new code and shows a
 * twenty-second wait dialog. The code can also arrive from outside: onResume reads
 * StaticConfig.FIELD_LOGIN_OTP, and the static otpBroadcasted uses the static passText, resendText
 * and progressDialogWaitForOTP fields, so onCreateView must have run before it is called.
 */
package fragment;

import activity.MainActivity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.valtevex.wondercar.R;

import config.StaticConfig;

import db.UserDetailsDataSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;

import myJsonData.MyJSONData;

import org.json.JSONException;
import org.json.JSONObject;

import service.AsyncInvokeURLTask;
import service.BackgroundService;

import utils.Preference;
import utils.Utils;

public class LoginPasswordFragment extends LoginBaseFragment implements View.OnClickListener {

	private final static String TAG = LoginPasswordFragment.class
            .getSimpleName();

	String mobileFrmFile,passOnFile,refferalFromFile;
	/**
	 * Static so that otpBroadcasted can reach the field without an instance; it is set in
	 * onCreateView.
	 */
	static EditText passText;
	static TextView resendText;
	Boolean goFlag;


	View view;
	Handler handler = new Handler();

	InputMethodManager imm;
	ProgressDialog progressDialog;
	/**
	 * Shared by the resend path, onResume and otpBroadcasted; each of them dismisses whichever
	 * dialog was stored last.
	 */
	static ProgressDialog progressDialogWaitForOTP;
	JSONObject urlResult;
	MyJSONData loginData ;

	/**
	 * Reuses the mobile-login layout: its number field becomes the password field and the burger
	 * button is hidden.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_login, container, false);
		cleverTap.event.push("OTP Screen Opened");

        view.findViewById(R.id.burgerButton).setVisibility(View.INVISIBLE);

        passText = (EditText) view.findViewById(R.id.login_mobile_no);
		passText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		
		// The five-character cap matches the exact length that onClick accepts, so the field can
		// never hold a longer entry.
		passText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		passText.setHint("Enter the password");
		((TextView)view.findViewById(R.id.title_text)).setText("Enter the password");

		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		TextView previousText = (TextView) view.findViewById(R.id.login_previous);
		TextView loginText = (TextView) view.findViewById(R.id.login_submit);
		resendText = (TextView) view.findViewById(R.id.resend_otp);


		previousText.setOnClickListener(this);
		loginText.setOnClickListener(this);
		resendText.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {

		// Runs before the switch, so the keyboard closes for every click, including clicks that
		// only show a toast.
		imm.hideSoftInputFromWindow(getActivity().getWindow()
				.getDecorView().getWindowToken(), 0);
		

		int id = v.getId();
		switch (id) {
		case R.id.login_previous:
			loginListener.onFragmentReplace(new LoginMobileFragment(), false);
			break;
			
		case R.id.login_submit:
			
			UserDetailsDataSource userDetailDataSource = new UserDetailsDataSource(getActivity());

			// Only exactly five characters after trimming are sent; for example "AB12 " trims to
			// four and shows the validation toast.
			if(passText.getText().toString().trim().length()==5){
				if(Utils.isNetworkConnected(getActivity())){
					progressDialog = ProgressDialog.show(getActivity(),"Authenticating your password","Please wait a moment");

					// The phone number and referral code come from StaticConfig, not this screen;
					// the typed code is stored so onResume can refill the field.
					refferalFromFile = StaticConfig.FIELD_REF_CODE;
					mobileFrmFile = StaticConfig.FIELD_LOGIN_NUMBER;
					StaticConfig.FIELD_LOGIN_OTP = passText.getText().toString().trim();

					try {

						String urlData = "https://dashboard.sample-motors.example/apis/v2/applogin";
						urlData += "?phone="+URLEncoder.encode(mobileFrmFile, "UTF-8");
						// The untrimmed text is encoded here, while the length check and
						// FIELD_LOGIN_OTP use the trimmed text.
						urlData += "&otp="+URLEncoder.encode(passText.getText().toString(), "UTF-8") ;
						urlData += "&"+StaticConfig.getCMSPass();

						AsyncInvokeURLTask task = new AsyncInvokeURLTask(new AsyncInvokeURLTask.OnPostExecuteListener() {
							@Override
							public void onPostExecute(String result) {

								// Dismissed before parsing, so the dialog closes on success,
								// rejection and unparseable replies alike.
								progressDialog.dismiss();
									try {
										urlResult = new JSONObject(result);
										// Only whether the "success" key exists matters, not its
										// value; any other JSON object is treated as a wrong
										// password.
										if(urlResult.has("success")){

											ContentValues cv = new ContentValues();
											cv.put("own_num",
													Long.parseLong(mobileFrmFile.trim()));
											cv.put("own_referral_code",
													StaticConfig.FIELD_REF_CODE.trim());
											cv.put("last_api_check",
													"01-01-2013:P");
											Random rand = new Random();
											// nextInt(12) yields 0 to 11 inclusive.
											int  n = rand.nextInt(12);
											cv.put("random_hour",
													n);
											cv.put("one_time_password",
													passText.getText().toString());
											StaticConfig.LOGGED_PHONE_NUMBER = Long.parseLong(mobileFrmFile.trim());
											// Keeps the insert result; only true leads on to the
											// main screen.
											goFlag = userDetailDataSource.insertUserDetails(cv);

											HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
											// Identity and referral code are read back from the
											// database after the insert, not taken from the local
											// values.
											profileUpdate.put("Identity", userDetailDataSource.getUserOwnNumber());
											profileUpdate.put("Referral Code", userDetailDataSource.getReferralCode());
                                            profileUpdate.put("Dealer", "Sample Motors");
                                            profileUpdate.put("OS", "Android");

                                            HashMap<String, Object> loginEventData = new HashMap<String, Object>();
											loginEventData.put("Identity", userDetailDataSource.getUserOwnNumber());
											loginEventData.put("Referral Code", userDetailDataSource.getReferralCode());

											// A CleverTap failure only prints a stack trace, so
											// login continues without the analytics push.
											try {
												cleverTap = CleverTapAPI.getInstance(getActivity());
												cleverTap.profile.push(profileUpdate);

												cleverTap.event.push("LOGIN SUCCESSFUL");
												cleverTap.event.push("LOGIN SUCCESSFUL", loginEventData);

											} catch (CleverTapMetaDataNotFoundException e1) {
												e1.printStackTrace();
											} catch (CleverTapPermissionsNotSatisfied e1) {
												e1.printStackTrace();
											}

											// When the insert fails, the dialog is already gone
											// and the user stays on this screen with no message.
											if(goFlag){
												Preference.setBooleanPreference(getActivity(), "car_api_preference", true);
												Toast.makeText(
														getActivity().getApplicationContext(),
														"Successfully authenticated! \nFetching car details matching your credentials...",
														Toast.LENGTH_LONG).show();
												getActivity().stopService(
														new Intent(getActivity(), BackgroundService.class));

												Intent i = new Intent(getActivity(), MainActivity.class);
												// With CLEAR_TOP, if MainActivity already exists in
												// the task, the activities above it are removed.
												i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);

												// Finishing the host activity keeps back navigation
												// from returning to the login flow.
												getActivity().finish();


											}
										}
										else{
											Toast.makeText(
													getActivity(),
													"Incorrect password! Please verify the password and try again.",
													Toast.LENGTH_LONG).show();
											// Clears the rejected code so the user can retype it.
											passText.setText("");

										}

									} catch (JSONException e) {
										// A reply that is not a JSON object is reported with the
										// generic network message.
										Toast.makeText(getActivity(), getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
									}

							}
							}, 1);
						task.execute(urlData);

					} catch (UnsupportedEncodingException e) {
					} catch (Exception e) {
					}

					
				}
				else{
					Toast.makeText(getActivity(),
							getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(
						getActivity(),
						"Please enter a valid 5 letter password.",
						Toast.LENGTH_LONG).show();

			}

			break;

		case R.id.resend_otp:

            // Set before the request so that if this screen pauses and resumes with no code yet,
            // onResume shows a fresh wait dialog.
            StaticConfig.OTP_PROGRESS_BAR_RUNNING = true;
            progressDialogWaitForOTP = ProgressDialog.show(getActivity(),"Resending OTP","Reading your OTP please wait");

            try {

                String urlDataResend = "https://dashboard.sample-motors.example/apis/v2/registerrequest";
                urlDataResend += "?phone="+URLEncoder.encode(StaticConfig.FIELD_LOGIN_NUMBER, "UTF-8");

                AsyncInvokeURLTask task = new AsyncInvokeURLTask(new AsyncInvokeURLTask.OnPostExecuteListener() {
                    @Override
                    public void onPostExecute(String result) {

                        try {
                            JSONObject returnMsg = new JSONObject(result);

                            // Only a reply without "success" shows the server's "error" text; a
                            // success reply leaves the wait dialog to its timer or to
                            // otpBroadcasted.
                            if (!returnMsg.has("success")) {
                                Toast.makeText(getActivity(),
                                        returnMsg.getString("error"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                        }

                    }
                }, 1);
                task.execute(urlDataResend);

            } catch (Exception e) {
            }

            // The dialog closes after 20000 ms (20 s) whether or not a code has arrived.
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressDialogWaitForOTP.dismiss();
                }
            }, 20000);
            break;
		default:
			break;
		}
	}

	
	/**
	 * A stored code takes priority: if FIELD_LOGIN_OTP is non-empty it fills the field, and only
	 * otherwise does a pending resend open a new twenty-second dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(!StaticConfig.FIELD_LOGIN_OTP.equals("")){
			passOnFile = StaticConfig.FIELD_LOGIN_OTP;
			passText.setText(passOnFile);
		}
		else if (StaticConfig.OTP_PROGRESS_BAR_RUNNING){
			// Cleared so that later resumes do not open the dialog again.
			StaticConfig.OTP_PROGRESS_BAR_RUNNING = false;
			progressDialogWaitForOTP = ProgressDialog.show(getActivity(),
					"Fetching OTP",  "Reading your OTP please wait");
			handler.postDelayed(new Runnable() {
				public void run() {
					progressDialogWaitForOTP.dismiss();
				}
			}, 20000);
		}

	}

	/**
	 * Called with the code already placed in StaticConfig; it fills the field, then hides resend
	 * only when the field is non-empty.
	 */
	public static void otpBroadcasted() {

		if (!StaticConfig.FIELD_LOGIN_OTP.equalsIgnoreCase("")) {
			passText.setText(StaticConfig.FIELD_LOGIN_OTP);
		}

		if (!passText.getText().toString().equalsIgnoreCase(""))
		resendText.setVisibility(View.GONE);

			// The if above covers only the resend line, so this dismiss runs on every call and
			// requires a wait dialog to have been created.
			progressDialogWaitForOTP.dismiss();
	}

}
