/*
 * A request callback that keeps the base class's handling, including its optional progress
 * display, and adds only a verbose log line when a request succeeds.
 */
package mobi.ixtevan.app;

import android.util.Log;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;

class DefaultCallback extends RequestCallback {

	DefaultCallback( BaseActivity activity, boolean displayProgress ) {
		super( activity, displayProgress );
	}

	@Override
	public void onSuccess( Object object ) {
		
		super.onSuccess( object );
		Log.v( "nu_debug", "request done" );
		
	}

}
