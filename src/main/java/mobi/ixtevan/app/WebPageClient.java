/*
 * Links web view page events to the web activity's progress overlay: a page start shows it and a
 * page finish hides it.
 */
package mobi.ixtevan.app;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page client call back that the status of the page will be handled here
 */
class WebPageClient extends WebViewClient {
    final WebActivity activity;
    
    WebPageClient(WebActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        this.activity.hideProgress();
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        
        this.activity.showProgress();
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link opens in this same web view; returning true tells the view the URL has
        // already been handled here.
        view.loadUrl(url);
        return true;
    }
    
}
