/*
 * Stand-in for the vendor radio-ex HIDL response stub: the binder that the HIDL radio-ex service
 * (ValreViaRadio) answers requests through, in this process.
 */
package mtkradioex;

import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwInterface;

import callback.ResponseInfo;

import java.util.ArrayList;

public abstract class ValreViaResponseStub extends HwBinder {
    public abstract void respondStrings(ResponseInfo info, ArrayList<String> strings);

    public abstract void respondBytes(ResponseInfo info, ArrayList<Byte> bytes);

    @Override
    public void onTransact(int code, HwParcel request, HwParcel reply, int flags) {
    }

    @Override
    public IHwInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public boolean linkToDeath(DeathRecipient recipient, long cookie) {
        return true;
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient) {
        return true;
    }
}
