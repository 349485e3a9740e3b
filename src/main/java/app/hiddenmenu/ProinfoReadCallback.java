/*
 * Receives a proinfo record from the NVRAM service as hex text, appends its bytes to
 * HmManager.proinfoBytes and extracts one field into proinfoValue. Type 1 is read at offset 0 for
 * 16 bytes, type 3 at 17 for 8 and type 4 at 33 for 8. These offsets must stay matched with
 * writeProinfo.
 */
package app.hiddenmenu;

import android.util.Log;

import app.nvram.extended.NvramCallback;

import com.android.internal.util.HexDump;

final class ProinfoReadCallback implements NvramCallback {
    final HmManager hmManager;
    final int proinfoType;

    ProinfoReadCallback(HmManager hmManager, int proinfoType) {
        this.hmManager = hmManager;
        this.proinfoType = proinfoType;
    }

    @Override
    public final void onResult(String result) {
        // The last character of the hex text is dropped before decoding.
        String last = result.substring(0, result.length() - 1);
        byte[] bytes = HexDump.hexStringToByteArray(last);
        int length = bytes.length;
        for (int i = 0; i < length; ++i) {
            byte b = bytes[i];
            hmManager.proinfoBytes.add(b);
        }

        int proinfoType = this.proinfoType;
        if (proinfoType == 1) {
            hmManager.proinfoValue = byteToString(bytes, 0, 16);
        } else if (proinfoType == 3) {
            hmManager.proinfoValue = byteToString(bytes, 17, 8);
        } else if (proinfoType != 4) {
            Log.e("HmManager", "ReadProinfo, not support proinfo type: " + proinfoType);
        } else {
            hmManager.proinfoValue = byteToString(bytes, 33, 8);
        }
    }

    /** The text of a field: its bytes from offset, up to the first 0 byte. */
    private static String byteToString(byte[] bytes, int offset, int length) {
        int end = offset;
        // A field with no 0 byte takes its full length. For example, the bytes 'A', 'B', 0 at
        // offset 17 with length 8 give "AB".
        while (end < offset + length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, offset, end - offset);
    }
}
