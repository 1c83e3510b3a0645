/*
 * A TimePickerDialog whose constructor passes every argument, including a theme, straight to the
 * platform dialog and adds no behaviour.
 */
package dialog;

import android.app.TimePickerDialog;
import android.content.Context;

public class CustomTimePickerDialog extends TimePickerDialog {

	public CustomTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener,
			int hourOfDay, int minute, boolean is24HourView) {
		super(context, themeResId, listener, hourOfDay, minute, is24HourView);
	}
}
