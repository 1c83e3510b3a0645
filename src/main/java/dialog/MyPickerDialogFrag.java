/*
 * Builds one of several pickers chosen by the type given to newInstance: a date picker starting
 * today or two days ahead, a time picker, or a list drawn from StaticConfig arrays. Each picker
 * sends its choice as a string to the target fragment, paired with the target request code rather
 * than the type. Dates are formatted as two-digit day and month with a four-digit year, and times
 * as two-digit hour and minute. On Jelly Bean and above the date picker has no constructor
 * listener, and its own positive button calls onDateSet instead. A static flag, set in
 * onCreateDialog and cleared on cancel, dismiss, negative button or result, backs
 * isPickerDialogOpen.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.valtevex.wondercar.R;

import config.StaticConfig;

import java.util.Calendar;

public class MyPickerDialogFrag extends DialogFragment implements TimePickerDialog.OnTimeSetListener,
																	DatePickerDialog.OnDateSetListener,
																	DialogInterface.OnClickListener{

	private static final String KEY="type";
	
	/**
	 * Shared by all instances, so it says whether any picker of this class is showing.
	 */
	private static boolean _current_dialog_is_open=false;
	
	/**
	 * These values only select the switch case in onCreateDialog; the listener receives
	 * getTargetRequestCode() instead.
	 */
	public static final int TYPE_TIME_PICKER = 14,					
							TYPE_DATE_PICKER = 7, 
							TYPE_SERVICE_LIST_PICKER = 21,
							TYPE_CHAT_CEO_CITY_LIST_PICKER = 28,
							TYPE_CHAT_ADVISOR_CITY_LIST_PICKER = 42,
							TYPE_ENQUIRY_LIST_PICKER = 35,
							TYPE_ENQUIRY_LOC_LIST_PICKER=48,
							TYPE_DATE_PICKER_AFTER_2_DAYS=56;	
							
	private int myType=0;

	/**
	 * Holds this fragment as the date listener; getConstructorListener reads it, so it must be set
	 * first.
	 */
	private DatePickerDialog.OnDateSetListener mListener;


	@Override
	public void onDetach() {
		// Cleared on detach; onCreateDialog sets it again the next time a dialog is built.
		mListener = null;
		super.onDetach();
	}


	@Override
	public void onCancel(DialogInterface dialog) {
		_current_dialog_is_open=false;
		super.onCancel(dialog);
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		_current_dialog_is_open=false;
		super.onDismiss(dialog);
	}


	public static MyPickerDialogFrag newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY, type);
		MyPickerDialogFrag dFrag = new MyPickerDialogFrag();
		dFrag.setArguments(bundle);
		return dFrag;
	}

	@SuppressLint("NewApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		myType = getArguments().getInt(KEY);
		// Must come before getConstructorListener is called in the date case, or the listener
		// passed to the picker would be null on every version.
		mListener = this;

		Calendar c;
		Dialog d = null;
		AlertDialog.Builder builder;
		_current_dialog_is_open=true;
		switch (myType) {			

		case TYPE_SERVICE_LIST_PICKER:			
			builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Choose Service Center");
			builder.setItems(StaticConfig.LOCS_SERVICE_STATIONS, this);
			d = builder.create();
			break;
		
				

		case TYPE_DATE_PICKER:
		case TYPE_DATE_PICKER_AFTER_2_DAYS:
			// For the two-day type, a picker opened on the 10th shows the 12th, and setMinDate
			// below blocks the 10th and 11th.
			if (myType == TYPE_DATE_PICKER) {
				c = Calendar.getInstance();
			} else {
				c = Calendar.getInstance();
				c.add(Calendar.DATE, 2);
			}
			int year = c.get(Calendar.YEAR), month = c
					.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);
			// On Jelly Bean and above this passes null, so the positive button set below is the
			// only path that delivers the date.
			final DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.PickerDialogTheme, getConstructorListener(), year, month, day);	
			d = dpd;
			// The initially shown date is also the earliest selectable one
			dpd.getDatePicker().setMinDate(c.getTime().getTime());
			if (hasJellyBeanAndAbove()) {
				// Reads the picker's current values and calls onDateSet directly, which sends the
				// result and clears the flag.
				dpd.setButton(DialogInterface.BUTTON_POSITIVE,
						getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
							@SuppressLint("NewApi")
							public void onClick(DialogInterface dialog, int which) {
								Log.d("dialog-state", "Pos: "+_current_dialog_is_open);
								DatePicker dp = dpd.getDatePicker();
								onDateSet(dp, dp.getYear(), dp.getMonth(), dp
										.getDayOfMonth());
							}
						});
				dpd.setButton(DialogInterface.BUTTON_NEGATIVE,
						getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Log.d("dialog-state", "Neg: "+_current_dialog_is_open);
								// Cancelling only clears the flag; no result is sent to the
								// target.
								_current_dialog_is_open=false;
							}
						});
			}
			// The title depends on the target request code; any code other than 17 or 23 keeps the
			// default title.
			if (getTargetRequestCode() == 17){
				dpd.setTitle("Insurance Expiry Date:");
			}
			if (getTargetRequestCode() == 23){
				dpd.setTitle("PUC Expiry Date:");
			}
			break;
	
		case TYPE_TIME_PICKER:
			c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY),
					minute = c.get(Calendar.MINUTE);
			int sdk = android.os.Build.VERSION.SDK_INT;
			// The final false is the 24-hour flag of TimePickerDialog, so older devices show a
			// 12-hour picker.
			if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {				
				d = new TimePickerDialog(getActivity(), this, hour, minute,
						false);
			} else {
				CustomTimePickerDialog ctpd = new CustomTimePickerDialog(getActivity(),
						R.style.PickerDialogTheme,this, hour, minute,false);
				ctpd.setButton(DialogInterface.BUTTON_NEGATIVE,
						getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								_current_dialog_is_open=false;
							}
						});	
				ctpd.setTitle("Set Time");
				d = ctpd;
			}	
			break;

		case TYPE_CHAT_CEO_CITY_LIST_PICKER:
			builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Choose Your Location");
			builder.setItems(StaticConfig.LOCS_CHAT_CEO, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sendResultToTarget(StaticConfig.LOCS_CHAT_CEO[which]);
				}			
			});
			// Not cancelable, so back or an outside touch does not close it, and the user has to
			// pick a city.
			builder.setCancelable(false);
			d = builder.create();
			break;			
			
		case TYPE_CHAT_ADVISOR_CITY_LIST_PICKER:
			builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Choose Your Location");
			builder.setItems(StaticConfig.LOCS_CHAT_ADVISOR, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sendResultToTarget(StaticConfig.LOCS_CHAT_ADVISOR[which]);
				}			
			});
			builder.setCancelable(false);
			d = builder.create();
			break;
			
		// The enquiry lists stay cancelable, so closing them sends no result.
		case TYPE_ENQUIRY_LIST_PICKER:
			builder = new AlertDialog.Builder(getActivity());			
			builder.setTitle("Select One");
			builder.setItems(StaticConfig.ENQUIRY_TYPE_LIST, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sendResultToTarget(StaticConfig.ENQUIRY_TYPE_LIST[which]);
				}			
			});			
			d = builder.create();
			break;
			
		case TYPE_ENQUIRY_LOC_LIST_PICKER:
			builder = new AlertDialog.Builder(getActivity());			
			builder.setTitle("Select One");
			builder.setItems(StaticConfig.LOCS_ENQUIRY, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sendResultToTarget(StaticConfig.LOCS_ENQUIRY[which]);
				}			
			});			
			d = builder.create();
			break;

		}
		// An unmatched type returns null.
		return d;
	}

	/*
	 * Item listener of the TYPE_SERVICE_LIST_PICKER list
	 */
	public void onClick(DialogInterface dialog, int which) {
		// The 'which' argument contains the index position
		// of the selected item
		sendResultToTarget(StaticConfig.LOCS_SERVICE_STATIONS[which]);
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, hence the +1, and values below 10 get a leading zero, so day
		// 5 with monthOfYear 2 gives "05-03-" followed by the year.
		String dateToSet = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)
				+ "-"
				+ ((monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1)
						: monthOfYear + 1)) + "-" + year;
		sendResultToTarget(dateToSet);
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// hourOfDay is 0 to 23 whatever the picker shows, so 9 and 5 give "09:05" and 21 and 30
		// give "21:30".
		String timeToSet = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
				+ (minute < 10 ? "0" + minute : minute);
		sendResultToTarget(timeToSet);
	}

	private void sendResultToTarget(String result){
		// The flag is cleared before the callback, and the target fragment must implement
		// onSendResultListener or the cast throws.
		_current_dialog_is_open=false;
		((onSendResultListener)getTargetFragment()).onSendResult(result, getTargetRequestCode());
	}
	
	public interface onSendResultListener{
		public void onSendResult(String result, int type);
	}
	
	  /*
    * Checking whether device is running Android Jelly Bean (API 16)
    * or above
    */
    private static boolean hasJellyBeanAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    }
	
	/*  
	 * On Jelly Bean and above the result is delivered through the dialog's own
	 * buttons, so no listener is passed to the DatePickerDialog constructor.
	 */	
    private DatePickerDialog.OnDateSetListener getConstructorListener() {
        // Below Jelly Bean the picker's own callback invokes onDateSet through mListener.
        return hasJellyBeanAndAbove() ? null : mListener;
    }
    
    public static boolean isPickerDialogOpen(){
		 // Reflects the shared static flag, not a particular instance.
		 return _current_dialog_is_open;
	}

}
