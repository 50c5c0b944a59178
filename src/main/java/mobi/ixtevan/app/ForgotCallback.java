package mobi.ixtevan.app;

import android.util.Log;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;

class ForgotCallback extends RequestCallback {

	final ForgotActivity activity;
	
	ForgotCallback( ForgotActivity activity, BaseActivity activity2, boolean backgroundMode ) {
		super( activity2, backgroundMode );
		this.activity = activity;
	}

	@Override
	public void onSuccess( Object object ) {
		
		super.onSuccess( object );
		Log.v( "nu_debug", "request done" );
		
		// Only success closes the screen; failures use the inherited onFailure.
		activity.finish();
		
	}

}
