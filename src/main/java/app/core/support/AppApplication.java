/*
 * Extends the shared application class with a proceed step that reports success to its listener at
 * once, on the calling thread.
 */
package app.core.support;

// Stand-in for the app's ad step: proceed() is where an interstitial ad would run; there is no ad
// network here, so it goes on at once.
public class AppApplication extends moreapps.lib.core.AppApplication {

    public interface DownloadListener {
        void onComplete(boolean success);
    }

    public void proceed(DownloadListener listener) {
        listener.onComplete(true);
    }
}
