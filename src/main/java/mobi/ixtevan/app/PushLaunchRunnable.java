/*
 * Opens ClientSideActivity with the push's addresses, IP, port and type copied from
 * AfterPushActivity, then closes the push screen.
 */
package mobi.ixtevan.app;

import android.content.Intent;

class PushLaunchRunnable implements Runnable {
	   
    final AfterPushActivity activity;
    
    PushLaunchRunnable( AfterPushActivity activity ) {
	 this.activity = activity;   
    }
    
	@Override
    public void run() {
   
		Intent intent = new Intent( this.activity.context, ClientSideActivity.class );
		intent.putExtra( "to", activity.toAddress );
		intent.putExtra( "from", activity.fromAddress );
		intent.putExtra( "ip", activity.ipAddress );
		intent.putExtra( "port", activity.portNumber );
		// pushType is a string parsed to int; a non-numeric value throws NumberFormatException
		// before the new activity starts.
		intent.putExtra( "type", Integer.parseInt( activity.pushType ) );
		
		activity.startActivity( intent );
		activity.finish();
		
	}

}
