/*
 * Reads the text from the preference's EditText rather than its stored value, so edits not yet
 * confirmed are included.
 */
package app.hiddenmenu;

import android.preference.EditTextPreference;
import android.text.Editable;
import android.widget.EditText;

public final class PreferenceUtils {

    public static String getPreferenceText(EditTextPreference editTextPreference) {
        EditText editText = editTextPreference.getEditText();
        Editable editable = editText.getEditableText();
        return editable.toString();
    }
}
