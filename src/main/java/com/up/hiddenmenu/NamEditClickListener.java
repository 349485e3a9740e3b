/*
 * Handles NAM_Edit dialog buttons: actions 1 and 3 check the entered MSID or MDN, and every other
 * action only dismisses the dialog.
 */
package com.up.hiddenmenu;

import android.content.DialogInterface;

import app.common.CommonUtils;

final class NamEditClickListener implements DialogInterface.OnClickListener {
   public final int action;
   final NAM_Edit edit;
   
   public NamEditClickListener(NAM_Edit edit, int action) {
      this.action = action;
      this.edit = edit;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      switch(this.action) {
      case 0:
         dialogInterface.dismiss();
         return;
      case 1:
         // The summary update runs only when validateMsid returns false: it shows NAM.msid through
         // insertDashes and then finishes the activity. A true result leaves the dialog and the
         // activity as they are.
         if(!NAM_Edit.validateMsid(this.edit, this.edit.editText)) {
            this.edit.msidPreference.setSummary(CommonUtils.insertDashes(NAM.msid));
            this.edit.finish();
         }

         return;
      case 2:
         dialogInterface.dismiss();
         return;
      case 3:
         // On a false result, both the MDN and MSID summaries are refreshed from the static NAM
         // fields before the dialog is dismissed; a true result leaves the dialog open.
         if(!NAM_Edit.validateMdn(this.edit, this.edit.editText)) {
            this.edit.mdnPreference.setSummary(CommonUtils.insertDashes(NAM.mdn));
            this.edit.msidPreference.setSummary(CommonUtils.insertDashes(NAM.msid));
            dialogInterface.dismiss();
         }

         return;
      case 4:
         dialogInterface.dismiss();
         return;
      default:
         dialogInterface.dismiss();
      }
   }
}
