/*
 * Dismisses the dialog it is attached to and nothing more; the action code is stored, but 0 and
 * every other value take the same path.
 */
package com.up.hiddenmenu;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
   public final int action;
   
   public DismissClickListener(int action) {
      this.action = action;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      switch(this.action) {
      case 0:
         dialogInterface.dismiss();
         return;
      default:
         dialogInterface.dismiss();
      }
   }
}
