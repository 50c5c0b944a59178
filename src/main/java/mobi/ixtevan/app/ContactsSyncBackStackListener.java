package mobi.ixtevan.app;

import android.support.v4.app.p;

class ContactsSyncBackStackListener implements p {
	   
    final ContactsSyncActivity activity;
    
    ContactsSyncBackStackListener( ContactsSyncActivity activity ) {
	 this.activity = activity;   
    }
    
	@Override
	public void a() {
		
		// d() is called a second time only when its first result is not 1.
		if( activity.e().d() != 1 ) {

			activity.e().d();
	 		
		}
		
	}

	
}
