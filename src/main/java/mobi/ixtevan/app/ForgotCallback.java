package mobi.ixtevan.app;

import android.util.Log;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;

class ForgotCallback extends RequestCallback {

	final ForgotActivity activity;
	
	ForgotCallback( ForgotActivity activity, BaseActivity host, boolean displayProgress ) {
		super( host, displayProgress );
		this.activity = activity;
	}

	@Override
	public void onSuccess( Object object ) {
		
		super.onSuccess( object );
		Log.v( "nu_debug", "request done" );
		
		// The reply asks for its message to be shown and for the screen to go back: the screen
		// closes when the message is dismissed. Failures use the inherited onFailure.
		
	}

}
