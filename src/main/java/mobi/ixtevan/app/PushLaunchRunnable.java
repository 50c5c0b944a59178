package mobi.ixtevan.app;

import android.content.Intent;

class PushLaunchRunnable implements Runnable {
	   
    final AfterPushActivity activity;
    
    PushLaunchRunnable( AfterPushActivity activity ) {
	 this.activity = activity;   
    }
    
	@Override
    public void run() {
   
		Intent address = new Intent( this.activity.context, ClientSideActivity.class );
		address.putExtra( "to", activity.toAddress );
		address.putExtra( "from", activity.fromAddress );
		address.putExtra( "ip", activity.ipAddress );
		address.putExtra( "port", activity.portNumber );
		// pushType must be a decimal integer string; otherwise parseInt throws and the activity is
		// not finished.
		address.putExtra( "type", Integer.parseInt( activity.pushType ) );
		
		activity.startActivity( address );
		// Finishing here means Back does not return to this screen.
		activity.finish();
		
	}

}
