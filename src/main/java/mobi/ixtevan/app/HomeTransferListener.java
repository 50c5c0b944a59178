package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class HomeTransferListener implements EventListener {
	   
    final HomePageActivity activity;
    
    HomeTransferListener( HomePageActivity activity ) {
      this.activity = activity;
    }
    
    
	@Override
	public void onEvent( final Event m ) { 	 
	 
		// Handling is posted to the UI thread because it updates views.
		activity.runOnUiThread( new HomeTransferRunnable( this, m ) );		
		
	}

  
}
