package mobi.ixtevan.app;

import android.view.View;

class InboxIndicatorRunnable implements Runnable {
	   
	 final HomeMailboxListener listener;
	
	 InboxIndicatorRunnable( HomeMailboxListener listener ) {
		 this.listener = listener;
	 }
	 
	  @Override
	  public void run() {
	   
		// The indicator follows hasInbox; GONE rather than INVISIBLE means it takes no
		// layout space.
		if( listener.activity.cloudManager.hasInbox ) {
			listener.activity.findViewById( R.id.inboxindicator ).setVisibility( View.VISIBLE );
		} else {
			listener.activity.findViewById( R.id.inboxindicator ).setVisibility( View.GONE );			
		}
		 
		}
	   
	 }
