/*
 * Contract for the factory that WebViewProviderLoader publishes, met by both its proxied and its
 * fallback choice: create a boundary provider per WebView, expose the statics interface, and list
 * supported feature names.
 */
package support.webview;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewProviderFactory {

    /**
     * Instantiate a WebViewProvider for the given WebView.
     */
    public WebViewProviderBoundaryInterface createWebView(WebView webView);

    /**
     * Return the statics interface.
     */
    public StaticsBoundaryInterface getStatics();

    /**
     * Return the names of the supported features.
     */
    public String[] getSupportedFeatures();
}
