/*
 * Closes the given file output stream when the thread runs, off the caller's thread. An
 * IOException from close is only printed, not rethrown.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import java.io.FileOutputStream;
import java.io.IOException;

final class StreamCloser extends Thread {
    final FileOutputStream stream;

    StreamCloser(final FileOutputStream fileOutputStream) {
        stream = fileOutputStream;
    }

    @Override
    public final void run() {
        try {
            stream.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}
