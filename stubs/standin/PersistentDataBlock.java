/*
 * Stand-in for the persistent data block service (the factory-reset-protection partition): the
 * stored block, empty at start, its size and its wipe.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class PersistentDataBlock implements InvocationHandler {
    private byte[] block = new byte[0];

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "wipe":
                block = new byte[0];
                return null;
            case "getDataBlockSize":
                // Always 0: nothing here writes data, unlike Android's stored block size.
                return block.length;
            default:
                return Host.absent(method.getReturnType());
        }
    }
}
