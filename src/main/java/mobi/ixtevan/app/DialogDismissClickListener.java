/*
 * Button listener for a dialog shown by HomePageActivity: a click finishes that activity and then
 * dismisses the dialog the listener was built with.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	   
	final HomePageActivity activity;
	private final Dialog dialog;
	
	DialogDismissClickListener( HomePageActivity activity, Dialog dialog ) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
  @Override
  public void onClick( View view ) {
  	 
  	activity.finish(); 
  	dialog.dismiss();
  	
  }
}
