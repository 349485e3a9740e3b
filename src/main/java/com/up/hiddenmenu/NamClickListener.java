/*
 * Handles NAM dialog buttons: action 0 finishes the NAM activity, while any other action only
 * dismisses the dialog.
 */
package com.up.hiddenmenu;

import android.content.DialogInterface;

final class NamClickListener implements DialogInterface.OnClickListener {
   public final int action;
   final NAM nam;
   
   public NamClickListener(NAM nam, int action) {
      this.action = action;
      this.nam = nam;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      switch(this.action) {
      case 0:
         this.nam.finish();
         return;
      default:
         dialogInterface.dismiss();
      }
   }
}
