package app.hiddenmenu;

import com.mediatek.telephony.MtkTelephonyManagerEx;

final class OemRilRequestTask implements Runnable {
    final String command;

    OemRilRequestTask(String command) {
        this.command = command;
    }

    @Override
    public final void run() {
        try {
            byte[] bytes = command.getBytes();
            byte[] cmdBytes = new byte[bytes.length + 1];
            byte[] respBytes = new byte[2048];
            System.arraycopy(bytes, 0, cmdBytes, 0, bytes.length);
            cmdBytes[cmdBytes.length - 1] = 0;
            MtkTelephonyManagerEx telephonyManger = MtkTelephonyManagerEx.getDefault();
            int result = telephonyManger.invokeOemRilRequestRaw(cmdBytes, respBytes);
            if (result != -1) {
                String str = new String(respBytes, 0, result);
                HmManager.lastResult = str;
            }
            HmManager.latch.countDown();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
