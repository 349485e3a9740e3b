/*
 * Stand-in for the storage service ("mount", with vold behind it) as far as the app asks it: the
 * phone's volumes, here its internal private volume (the data partition), mounted.
 */
package standin;

import android.os.storage.IStorageManager;
import android.os.storage.VolumeInfo;

import java.lang.reflect.Proxy;

final class Storage {
    private Storage() {
    }

    static IStorageManager service() {
        VolumeInfo data = new VolumeInfo(VolumeInfo.ID_PRIVATE_INTERNAL, VolumeInfo.TYPE_PRIVATE, null, null);
        data.state = VolumeInfo.STATE_MOUNTED;
        return (IStorageManager) Proxy.newProxyInstance(IStorageManager.class.getClassLoader(),
                new Class<?>[] {IStorageManager.class}, (proxy, method, args) ->
                        method.getName().equals("getVolumes") ? new VolumeInfo[] {data}
                                : Host.absent(method.getReturnType()));
    }
}
