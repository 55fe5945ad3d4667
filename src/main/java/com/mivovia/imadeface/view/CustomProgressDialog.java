package com.mivovia.imadeface.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal spinner shown while a face or list is being made. dismiss() may be called from any
 * thread: Dialog posts it to the thread that shows the dialog.
 */
public class CustomProgressDialog extends ProgressDialog {

	/**
	 * Adds nothing to ProgressDialog; like any dialog it needs an activity context to be shown.
	 */
	public CustomProgressDialog(Context context) {
		super(context);
	}

}
