/*
 * Edits five audio tuning options as list preferences. Each choice goes to the audio stack through
 * AudioManager.setParameters as "key=value" and is saved under the same key in the private
 * "HiddenMenu_SP" shared preferences. onCreate binds the lists and restores each saved value, or
 * its default, into the list and its summary. It then removes four of the lists from the screen,
 * so only the acoustic tuning list stays visible. CommandReceiver reads the saved acoustic tuning
 * value back at boot.
 */
package com.up.hiddenmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import app.common.CommonUtils;

public class Aduio_Set extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	ListPreference dualMicPref;
	ListPreference wideVoicePref;
	ListPreference fensPref;
	ListPreference ancPref;
	ListPreference acousticTuningPref;
	PreferenceScreen preferenceScreen;
	private SharedPreferences sharedPrefs;

	private String acousticTuningValue = "OFF";
	private String ancValue = "false";
	private AudioManager audioManager = null;
	private String wideVoiceValue = "false";
	private String fensValue = "false";
	private String dualMicValue = "false";


	/**
	 * Searches the entry values in order and selects the first one that equals the given object.
	 * If nothing matches, the list's current selection stays as it was and only a debug line is
	 * logged.
	 */
	private static void selectEntryValue(ListPreference listPreference, Object value) 
	{
		CharSequence[] entryValues = listPreference.getEntryValues();
		int j = 0;
		while (true) 
		{
			if (j >= entryValues.length)
				break;
			CharSequence entryValue = entryValues[j];
			if (entryValue.equals(value)) 
			{
				listPreference.setValueIndex(j);
				return;
			}
			j++;
		}

		CommonUtils.logDebug("Aduio_Set:getListSelIndex List index array out");
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.audio_edit);
		this.preferenceScreen = getPreferenceScreen();

		this.dualMicPref = ((ListPreference)findPreference("p_audio_sending_path_noise_reduction"));
		this.dualMicPref.setOnPreferenceChangeListener(this);	

		this.wideVoicePref = ((ListPreference)findPreference("p_audio_audio_bandwidth_extension"));
		this.wideVoicePref.setOnPreferenceChangeListener(this);

		this.fensPref = ((ListPreference)findPreference("p_audio_far_end_noise_rejection"));
		this.fensPref.setOnPreferenceChangeListener(this);
		
		this.ancPref = ((ListPreference)findPreference("p_audio_active_noise_cancellation"));
		this.ancPref.setOnPreferenceChangeListener(this);

		this.acousticTuningPref = ((ListPreference)findPreference("p_acoustic_special_tuning"));
		this.acousticTuningPref.setOnPreferenceChangeListener(this);

		audioManager = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));

		sharedPrefs = getSharedPreferences("HiddenMenu_SP", Context.MODE_PRIVATE);

		// The dual-mic key defaults to "true", while the other keys default to "false" or "OFF".
		// On a fresh install the dual-mic list therefore starts on the entry whose value is
		// "true", if it has one.
		dualMicValue = sharedPrefs.getString("dualmic_enabled", "true");
		selectEntryValue(dualMicPref, dualMicValue);	
		dualMicPref.setSummary(dualMicPref.getEntry());

		wideVoiceValue = sharedPrefs.getString("wide_voice_enable", "false");
		selectEntryValue(wideVoicePref, wideVoiceValue);
		wideVoicePref.setSummary(wideVoicePref.getEntry());

		fensValue = sharedPrefs.getString("fens_enable", "false");
		selectEntryValue(fensPref, fensValue);
		fensPref.setSummary(fensPref.getEntry());

		ancValue = sharedPrefs.getString("anc_enabled", "false");
		selectEntryValue(ancPref, ancValue);
		ancPref.setSummary(ancPref.getEntry());

		acousticTuningValue = sharedPrefs.getString("acoustic_special_tuning", "OFF");
		selectEntryValue(acousticTuningPref, acousticTuningValue);
		acousticTuningPref.setSummary(acousticTuningPref.getEntry());

		// The lists are removed after their values are restored, so the hidden lists keep their
		// saved selection and their stored keys are left untouched.
		preferenceScreen.removePreference(dualMicPref);
		preferenceScreen.removePreference(wideVoicePref);
		preferenceScreen.removePreference(fensPref);
		preferenceScreen.removePreference(ancPref);
	}

	/**
	 * Sets the chosen value into the list first and reads it back with getValue, so the string
	 * that is sent and saved is the list's own entry value. For an entry value v on the tuning
	 * list, the audio stack receives "acoustic_special_tuning=v". Only the branch for the changed
	 * preference does any work. commit writes synchronously before true is returned, which also
	 * lets the framework store the value.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue){
		SharedPreferences.Editor editor = sharedPrefs.edit();

		if (preference == dualMicPref){
			selectEntryValue(dualMicPref, newValue);
			dualMicValue = this.dualMicPref.getValue();
			dualMicPref.setSummary(dualMicPref.getEntry());
			audioManager.setParameters("dualmic_enabled="+dualMicValue);
			editor.putString("dualmic_enabled", dualMicValue);
		}

		if (preference == wideVoicePref){
			selectEntryValue(wideVoicePref, newValue);
			wideVoiceValue = this.wideVoicePref.getValue();
			wideVoicePref.setSummary(wideVoicePref.getEntry());
			audioManager.setParameters("wide_voice_enable="+wideVoiceValue);
			editor.putString("wide_voice_enable", wideVoiceValue); 
		}

		if (preference == fensPref){
			selectEntryValue(fensPref, newValue);
			fensValue = this.fensPref.getValue();
			fensPref.setSummary(fensPref.getEntry());
			audioManager.setParameters("fens_enable="+fensValue);
			editor.putString("fens_enable", fensValue); 
		}

		if (preference == ancPref){
			selectEntryValue(ancPref, newValue);
			ancValue = this.ancPref.getValue();
			ancPref.setSummary(ancPref.getEntry());
			audioManager.setParameters("anc_enabled="+ancValue);
			editor.putString("anc_enabled", ancValue);
		}

		if (preference == acousticTuningPref){
			selectEntryValue(acousticTuningPref, newValue);
			acousticTuningValue = this.acousticTuningPref.getValue();
			acousticTuningPref.setSummary(acousticTuningPref.getEntry());
			audioManager.setParameters("acoustic_special_tuning="+acousticTuningValue);
			editor.putString("acoustic_special_tuning", acousticTuningValue);
		}

		editor.commit();
		return true;
	}
}
