/*
 * Shows the page named by the link extra in a full-screen WebView with no title bar, and the back
 * key walks the WebView's history before leaving. showProgress sets the loading flag and posts the
 * overlay change to the UI thread; hideProgress posts its change the same way.
 */
package mobi.ixtevan.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class WebActivity extends Activity {

	public static String LINK_EXTRA = "link";

    private WebView webView;
    
    RelativeLayout progressLayout = null;
    boolean loading = false;
    
    public void showProgress() {

    	loading = true;
    	runOnUiThread( new ShowProgressRunnable( this ) );

    }

    
    public void hideProgress() {

    	runOnUiThread( new HideProgressRunnable( this ) );

    }
    
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		
		super.onCreate( savedInstanceState );

        // requestFeature must come before setContentView, which is called last in this method.
        getWindow().requestFeature( Window.FEATURE_NO_TITLE );

        webView = new WebView( this );

    	
        String link = getIntent().getStringExtra( LINK_EXTRA );
        
        webView.loadUrl( link );
        
        webView.setWebViewClient( new WebPageClient( this ) );

        this.setContentView( webView );

	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {

	    boolean used;
	    
	    // Back goes one page back while the WebView has history; otherwise the default key
	    // handling runs.
	    if( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() ) {
	        webView.goBack();
	        used = true;
	    } else
	        used = super.onKeyDown( keyCode, event );

	    return used;
	    
	}

}
