/*
 * Handles clicks on the two FOTA options: action 0 sets DiagMSLDialog.useFota to true and any
 * other action sets it to false. FotaApplyListener reads the flag when the choice is confirmed.
 */
package com.up.hiddenmenu;

import android.view.View;

final class FotaToggleListener implements View.OnClickListener {
   public final int action;
   final DiagMSLDialog dialog;
   
   public FotaToggleListener(DiagMSLDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         this.dialog.useFota = true;
         return;
      default:
         this.dialog.useFota = false;
      }
   }
}
