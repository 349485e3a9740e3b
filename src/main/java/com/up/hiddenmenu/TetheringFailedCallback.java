/*
 * A tethering start callback whose failure handler only calls the base class and adds nothing of
 * its own.
 */
package com.up.hiddenmenu;

import android.net.ConnectivityManager;

final class TetheringFailedCallback extends ConnectivityManager.OnStartTetheringCallback {
   TetheringFailedCallback() {
   }

   @Override
   public final void onTetheringFailed() {
      super.onTetheringFailed();
   }
}
