/*
 * Finishes the DiagMSLDialog activity when its dialog is cancelled; case 0 and the default do the
 * same thing, so the action code changes nothing.
 */
package com.up.hiddenmenu;

import android.content.DialogInterface;

final class DiagMslCancelListener implements DialogInterface.OnCancelListener {
   public final int action;
   final DiagMSLDialog dialog;
   
   public DiagMslCancelListener(DiagMSLDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      switch(this.action) {
      case 0:
         this.dialog.finish();
         return;
      default:
         this.dialog.finish();
      }
   }
}
