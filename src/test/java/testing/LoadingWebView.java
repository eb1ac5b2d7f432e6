package testing;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView loads nothing: this one reports each page it is given as loaded to its
 * client, as a browser would.
 */
@Implements(WebView.class)
public class LoadingWebView extends ShadowWebView {
    /** The WebView that was last given a page. */
    public static LoadingWebView last;

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // This field is static and shared by every WebView, so a caller has to clear it before
        // waiting for a new page.
        last = this;
        // The client hears of the load before super records the page, so during those callbacks
        // the last loaded data is still the previous page.
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** Calls the JavaScript bridge the page sees under the name, as the page would. */
    public Object callBridge(String name, String method, Object... args) throws Exception {
        Object bridge = getJavascriptInterface(name);
        for (java.lang.reflect.Method candidate : bridge.getClass().getMethods()) {
            // The first public method with this name and argument count is called, and argument
            // types are not checked.
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                // Without this, a public method of a non-public bridge class cannot be invoked by
                // reflection from this package.
                candidate.setAccessible(true);
                return candidate.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }
}
