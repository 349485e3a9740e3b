/*
 * Key listener for Menu_Entry dialogs that sends the user home through goHome when the back or
 * home key is pressed.
 */
package com.up.hiddenmenu;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
   final Menu_Entry entry;
   
   BackKeyListener(Menu_Entry entry) {
      this.entry = entry;
   }

   @Override
   public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
      // Back (4) or home (3) key down leaves to the home screen
      if((keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) || event.getAction() != KeyEvent.ACTION_DOWN) {
         // Other keys and key-up events return false and are left to the dialog; because only
         // key-down triggers goHome, one press calls it once.
         return false;
      } else {
         this.entry.goHome();
         return true;
      }
   }
}
