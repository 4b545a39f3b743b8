/*
 * Builds one WebViewProviderFactory when the class is first initialized and publishes it through a
 * static final field. A handler from AppUtils is wrapped in a reflection proxy of the boundary
 * factory interface and passed to PopupActionListener with the argument 21. A
 * ClassNotFoundException selects FallbackWebViewProviderFactory instead, and any other reflection
 * failure stops class initialization.
 */
package support.webview;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import app.activity.PopupActionListener;
import boundary.BoundaryInterfaceReflection;
import fallback.FallbackWebViewProviderFactory;
import util.AppUtils;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Loads the WebView provider factory, falling back on a default implementation when the provider class is missing.
 */
public abstract class WebViewProviderLoader {
    /**
     * Set exactly once in the static block; both successful paths assign a new object, so it is
     * never null once the class has initialized.
     */
    public static final WebViewProviderFactory factory;

    static {
        WebViewProviderFactory loadedFactory;
        try {
            InvocationHandler delegate = AppUtils.createInvocationHandler();
            loadedFactory = new PopupActionListener((WebViewProviderFactoryBoundaryInterface)BoundaryInterfaceReflection.createProxy(WebViewProviderFactoryBoundaryInterface.class, delegate), 21);
        } catch (ClassNotFoundException cnfe) {
            loadedFactory = new FallbackWebViewProviderFactory();
        } catch (IllegalAccessException iae) {
            throw new RuntimeException(iae);
        } catch (InvocationTargetException ite) {
            throw new RuntimeException(ite);
        } catch (NoSuchMethodException nsme) {
            throw new RuntimeException(nsme);
        }
        factory = loadedFactory;
    }
}
