/*
 * Holds the descriptor and hash that the indication stub uses to check calls and answer identity
 * queries.
 */
package valrevia;

import android.os.IInterface;

public interface ValreViaIndication extends IInterface {
    public static final String HASH = "d31aa9b58576753a4f505200278461c070d291a5";
    public static final String DESCRIPTOR = "vendor$mediatek$hardware$mtkradioex$em$IValreViaIndication".replace('$', '.');
}
