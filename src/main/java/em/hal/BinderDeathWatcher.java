/*
 * Watches one slot's remote binder. When that binder dies, it posts message 1 for the slot to
 * ValreViaAidl's handler with a 500 ms delay, then unlinks the binder and forgets it. Passing a
 * null binder to linkBinder leaves nothing watched.
 */
package em.hal;

import android.os.IBinder;
import android.os.RemoteException;

final class BinderDeathWatcher implements IBinder.DeathRecipient {
    private IBinder binder;
    private int slot;

    public BinderDeathWatcher(int slot) {
        this.slot = slot;
    }

    public final void linkBinder(IBinder binder) throws RemoteException {
        if (binder != null) {
            this.binder = binder;
            binder.linkToDeath(this, 0);
        }
    }

    @Override
    public final void binderDied() {
        ValreViaAidl.handler.sendMessageDelayed(ValreViaAidl.handler.obtainMessage(1, this.slot, -1, null), 500L);
        synchronized (this) {
            if (this.binder != null) {
                this.binder.unlinkToDeath(this, 0);
                this.binder = null;
            }
        }
    }
}
