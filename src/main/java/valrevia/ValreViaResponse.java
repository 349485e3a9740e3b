/*
 * Declares the response interface's descriptor, hash and callbacks; the stub routes codes 1 and 2
 * to the bytes and strings callbacks together with their radio data.
 */
package valrevia;

import data.EmRadioData;
import android.os.IInterface;

public interface ValreViaResponse extends IInterface {
    public static final String HASH = "d31aa9b58576753a4f505200278461c070d291a5";
    public static final String DESCRIPTOR = "vendor$mediatek$hardware$mtkradioex$em$IValreViaResponse".replace('$', '.');

    public void onStringsReceived(EmRadioData radioData, String[] strings);

    public void onReady();

    public void onAck();

    public void onBytesReceived(EmRadioData radioData, byte[] bytes);
}
