/*
 * Click listener for a Data_Profile_Edit dialog, where the type field picks which input kind is
 * read from the password field.
 */
package com.up.hiddenmenu.data;

import android.content.DialogInterface;

final class ProfileEditClickListener implements DialogInterface.OnClickListener {
	
	/** The Data_Profile_Edit object. */
	final Data_Profile_Edit editor;
	
	/** The kind of value being edited (1 or 2). */
	final int type;
	
	
	ProfileEditClickListener(Data_Profile_Edit editor, int type) {
		this.editor = editor;
		this.type = type;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Returns at once when validatePassword reports true; otherwise the password field text is
		// read for type 1 or 2.
		if(Data_Profile_Edit.validatePassword(editor)) return;
		if (type == 1) {
			final String hostInputStr = editor.passwordInput.getEditableText().toString();
		}
		if (type == 2) {
			final String tunnelingInputStr = editor.passwordInput.getEditableText().toString();
		}
	}
}
