/*
 * Shows a list of locator options and reports the chosen option's integer key, as text, to the
 * hosting activity. newInstance stores the dialog type in the fragment arguments, and
 * onCreateDialog reads it back to decide what to build. A tapped label is turned back into its key
 * by searching the option map for a case-insensitive value match, and the key is passed with the
 * type to the activity, which must implement onSendResultListener. A static flag is set when the
 * dialog is built and cleared on cancel, dismiss or result, so callers can ask whether a picker is
 * showing.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import config.StaticConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyPickFromActDialogFrag extends DialogFragment implements DialogInterface.OnClickListener {
	
	private static final String KEY="type";
	
	/**
	 * Static, so it is shared by every instance of this fragment rather than tracking one dialog.
	 */
	private static boolean _current_dialog_is_open=false;
	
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

	public static final int  
	TYPE_LOCATE_LIST_PICKER = 11;
	
	private int myType=0;
	private String[] mList ;
	private HashMap<Integer, String> listMap;

	public static MyPickFromActDialogFrag newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY, type);
		MyPickFromActDialogFrag dFrag = new MyPickFromActDialogFrag();
		dFrag.setArguments(bundle);		
		return dFrag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only TYPE_LOCATE_LIST_PICKER has a case, so any other type leaves d as null.
		myType = getArguments().getInt(KEY);
		Dialog d = null;
		AlertDialog.Builder builder;
		_current_dialog_is_open=true;
		switch (myType) {

		case TYPE_LOCATE_LIST_PICKER:
			builder = new AlertDialog.Builder(getActivity());
			mList = StaticConfig.getLocatorList();
			listMap = StaticConfig.LOCATOR_OPTIONS;
			builder.setTitle("Locator Options: ");
			builder.setItems(mList, this);			
			d = builder.create();
			break;					

		}
		return d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The 'which' argument contains the index position
		// of the selected item
		String result="";
		// The key is found by matching the clicked label against the map values, ignoring case.
		Iterator it = listMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            if(((String)pairs.getValue()).equalsIgnoreCase(mList[which])){
            	// result starts empty, so it becomes just the key's decimal text, for example key
            	// 3 gives "3". The break sends only the first matching entry, and if no value
            	// matches, nothing is sent.
            	result = result + String.valueOf(pairs.getKey());
            	sendResultToTarget(result);
            	break;
            }
        }
	}

	private void sendResultToTarget(String result){
		// The activity is cast directly, so a host that does not implement onSendResultListener
		// throws ClassCastException here.
		_current_dialog_is_open=false;
		((onSendResultListener)getActivity()).onSendResult(result, myType);
	}
	public interface onSendResultListener{
		public void onSendResult(String result, int type);
	}
	
	public static boolean isPickerDialogOpen(){
		 return _current_dialog_is_open;
	}
}
