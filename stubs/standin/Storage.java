/*
 * Stand-in for the storage service ("mount", with vold behind it) as far as the app asks it: the
 * phone's volumes, here its internal private volume (the data partition), mounted.
 */
package standin;

import android.os.storage.VolumeInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class Storage implements InvocationHandler {
    private final VolumeInfo data =
            new VolumeInfo(VolumeInfo.ID_PRIVATE_INTERNAL, VolumeInfo.TYPE_PRIVATE, null, null);

    Storage() {
        data.state = VolumeInfo.STATE_MOUNTED;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // getVolumes ignores its flags argument and always answers with this single volume.
        return method.getName().equals("getVolumes") ? new VolumeInfo[] {data} : Host.absent(method.getReturnType());
    }
}
