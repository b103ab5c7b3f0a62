// Stand-in for the HoloEverywhere library's dialog builder, which no registry serves: a plain
// android.app.AlertDialog.Builder with the one constructor the app calls.
package com.WazaBe.HoloEverywhere;

import android.app.AlertDialog;
import android.content.Context;

public class HoloAlertDialogBuilder extends AlertDialog.Builder {
	public HoloAlertDialogBuilder(Context context) {
		super(context);
	}
}
