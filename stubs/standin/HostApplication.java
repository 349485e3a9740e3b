/*
 * The app's Application as the Robolectric host creates it (robolectric.properties names it):
 * the app's own EmApplication, with the stand-ins of stubs/ installed first.
 */
package standin;

import com.up.hiddenmenu.data.EmApplication;

public class HostApplication extends EmApplication {
    @Override
    public void onCreate() {
        Host.install(this);
        super.onCreate();
    }
}
