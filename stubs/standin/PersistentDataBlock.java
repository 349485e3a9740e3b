/*
 * Stand-in for the persistent data block service (the factory-reset-protection partition): the
 * stored block, empty at start, its write, read and wipe.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class PersistentDataBlock implements InvocationHandler {
    public byte[] block = new byte[0];
    public int wipes;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "write":
                block = ((byte[]) args[0]).clone();
                return block.length;
            case "read":
                return block.clone();
            case "wipe":
                block = new byte[0];
                wipes++;
                return null;
            case "getDataBlockSize":
                return block.length;
            case "getMaximumDataBlockSize":
                return 102400L;
            default:
                return Host.absent(method.getReturnType());
        }
    }
}
