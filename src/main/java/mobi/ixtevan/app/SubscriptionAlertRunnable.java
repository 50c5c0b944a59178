/*
 * Opens SubscriptionAlertActivity only when the cloud manager still reports no subscription; the
 * flag is checked here, on the UI thread, when the task runs.
 */
package mobi.ixtevan.app;

import android.content.Intent;

class SubscriptionAlertRunnable implements Runnable {
 
  final HomeMailboxListener listener;
  
  SubscriptionAlertRunnable( HomeMailboxListener listener ) {
	  this.listener = listener;
  }
  
  @Override
  public void run() {
   
   if( listener.activity.cloudManager.subscribed == false ) {
   
     Intent intent = new Intent( listener.activity.getApplicationContext(), SubscriptionAlertActivity.class );
		
     listener.activity.startActivity( intent );
		 
    }   
	 
  }
   
 }
