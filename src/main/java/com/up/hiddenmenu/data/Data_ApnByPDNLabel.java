/*
 * Lists the APN rows of the carriers provider that belong to the current SIM's operator numeric
 * and also match a where clause passed in the starting intent, and opens Data_ApnPreference for a
 * tapped row. onCreate reads the intent extras, and onResume rebuilds the list from a fresh query
 * each time, packing every row into an EmInfo. onPreferenceClick finds the row again by its _id
 * and copies its columns into extras. EmInfo's setters are used as plain slots, so the column each
 * getter returns is fixed by the pairing made in onResume.
 */
package com.up.hiddenmenu.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Telephony.Carriers;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.up.hiddenmenu.R;

import em.hal.EmInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class Data_ApnByPDNLabel extends PreferenceActivity implements Preference.OnPreferenceClickListener {

   /**
    * Passed through unchanged to the detail activity.
    */
   boolean onlyView = false;

   /**
    * Extra SQL condition taken from the intent; when it is null no query runs and the list stays
    * empty.
    */
   private String whereClause = null;
   /**
    * Collects rows during one refresh and is cleared once the preferences are built; savedEntries
    * keeps the copy that onPreferenceClick searches.
    */
   ArrayList apnEntries = new ArrayList();
   ArrayList savedEntries = new ArrayList();
   private PreferenceScreen apnListScreen;

   @Override
   protected final void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      addPreferencesFromResource(R.layout.pdn_profiles);

      apnListScreen = (PreferenceScreen) findPreference("apn_list");
      Intent intent = getIntent();
      if (intent != null) {
         onlyView = intent.getBooleanExtra("com.up.data.onlyView", false);
         whereClause = intent.getStringExtra("where");
      }
   }

   @Override
   protected final void onDestroy() {

      super.onDestroy();
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      // The key is the row _id set in onResume, so it parses as an int.
      int key = Integer.valueOf(preference.getKey());
      Intent intent = new Intent();
      intent.setClassName("com.up.hiddenmenu", "com.up.hiddenmenu.data.Data_ApnPreference");
      Bundle bundle = new Bundle();
      // Extras use the detail screen's names but are filled from the EmInfo slots chosen in
      // onResume: "apn" gets the edited flag, "pdnlabel" the APN name, "apnni" the APN string and
      // "rattype" the joined bearer names.
      for (int i = 0; i < savedEntries.size(); i++) {
         EmInfo data = (EmInfo) savedEntries.get(i);
         if (key == data.getStatus()) {
            bundle.putInt("_id", data.getStatus());
            bundle.putInt("apn", data.getSlot());
            bundle.putString("pdnlabel", data.getLabel());
            bundle.putString("apnni", data.getName());
            bundle.putString("pdntype", data.getVersion());
            bundle.putInt("inactivitytimer", data.getMode());
            bundle.putString("rattype", data.getCommand());

            bundle.putInt("authenticationtype", data.getPort());
            bundle.putString("username", data.getResult());
            bundle.putString("password", data.getResponse());
            bundle.putString("mcc", data.getRequest());
            bundle.putString("mnc", data.getTarget());
            bundle.putString("apntype", data.getPrefix());
            bundle.putString("apnroamingprotocol", data.getKey());
            bundle.putString("mvnotype", data.getPath());
            bundle.putString("mvnovalue", data.getContent());

            intent.putExtras(bundle);
            intent.putExtra("com.up.data.onlyView", onlyView);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
         }
      }
      // Returning false tells the framework that the click was not consumed here.
      return false;
   }

   @Override
   protected final void onResume() {
      super.onResume();

      // Cleared on every resume, so each query rebuilds the list from scratch instead of appending
      // to it.
      apnListScreen.removeAll();

      if (whereClause != null) {
         TelephonyManager telephonyManager =
               (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
         int subId = SubscriptionManager.getDefaultSubscriptionId();
         // The SIM operator of the default subscription limits the query to rows with that
         // numeric.
         String mccmnc = telephonyManager.getSimOperator(subId);
         Log.d("Data_ApnByPDNLabel", "mccmnc = " + mccmnc);
         // The selection joins the numeric match with the caller's where clause, and rows come
         // back in the provider's default sort order.
         Cursor cursor = getContentResolver().query(Carriers.CONTENT_URI, new String[]{
               "_id", "edited", Carriers.NAME, Carriers.APN, Carriers.PROTOCOL,
               "wait_time", Carriers.BEARER, Carriers.BEARER_BITMASK,
               "authtype", Carriers.USER, Carriers.PASSWORD,
               Carriers.MCC, Carriers.MNC, Carriers.TYPE, Carriers.ROAMING_PROTOCOL,
               Carriers.MVNO_TYPE, Carriers.MVNO_MATCH_DATA
         }, "numeric=\"" + mccmnc + "\"" + " AND " + whereClause, null, Carriers.DEFAULT_SORT_ORDER);
         if (cursor != null) {
            while (cursor.moveToNext()) {
               String rawBearer;
               int id = cursor.getInt(cursor.getColumnIndex("_id"));
               int edited = cursor.getInt(cursor.getColumnIndex("edited"));
               String name = cursor.getString(cursor.getColumnIndex(Carriers.NAME));
               String apn = cursor.getString(cursor.getColumnIndex(Carriers.APN));
               String pdnType = cursor.getString(cursor.getColumnIndex(Carriers.PROTOCOL));
               int waitTime = cursor.getInt(cursor.getColumnIndex("wait_time"));
               int bearer = cursor.getInt(cursor.getColumnIndex(Carriers.BEARER));
               int bearerBitmask = cursor.getInt(cursor.getColumnIndex(Carriers.BEARER_BITMASK));
               int authtype = cursor.getInt(cursor.getColumnIndex("authtype"));
               String user = cursor.getString(cursor.getColumnIndex(Carriers.USER));
               String pwd = cursor.getString(cursor.getColumnIndex(Carriers.PASSWORD));
               String mcc = cursor.getString(cursor.getColumnIndex(Carriers.MCC));
               String mnc = cursor.getString(cursor.getColumnIndex(Carriers.MNC));
               String apnType = cursor.getString(cursor.getColumnIndex(Carriers.TYPE));
               String roamingProtocol = cursor.getString(cursor.getColumnIndex(Carriers.ROAMING_PROTOCOL));
               String mvnoType = cursor.getString(cursor.getColumnIndex(Carriers.MVNO_TYPE));
               String mvnoValue = cursor.getString(cursor.getColumnIndex(Carriers.MVNO_MATCH_DATA));

               EmInfo item = new EmInfo();
               item.setStatus(id);
               item.setSlot(edited);
               item.setLabel(name);
               item.setName(apn);
               item.setVersion(pdnType);
               item.setMode(waitTime);
               HashSet set = new HashSet<String>();
               // With no bitmask, only a bearer of 0 is kept, as "0". Otherwise bit n of the mask
               // adds bearer n+1, so a mask of 10 (binary 1010) adds "2" and "4".
               if (bearerBitmask == 0) {
                  if (bearer == 0) {
                     set.add(bearer + "");
                  }
               } else {
                  int index = 1;
                  for (int i = bearerBitmask; i != 0; i = i >> 1) {
                     if ((i & 1) == 1) {
                        set.add(index + "");
                     }
                     index++;
                  }
               }
               // also include the bearer when the bitmask does not cover it
               if (bearer != 0 && !set.contains(bearer + "")) {
                  set.add(bearer + "");
               }
               // Each bearer number is looked up in bearer_values and replaced by the entry at the
               // same position in bearer_entries, and the names are joined with "|".
               String[] bearerArray = this.getResources().getStringArray(R.array.bearer_entries);
               String[] bearerValues = this.getResources().getStringArray(R.array.bearer_values);
               StringBuilder sb = new StringBuilder();
               boolean isFirst = true;
               // HashSet order is not defined, so the joined names can appear in any order.
               Iterator iterator = set.iterator();
               while (iterator.hasNext()) {
                  String s = (String) iterator.next();
                  // A number that is not found keeps index -1; the resulting
                  // ArrayIndexOutOfBoundsException skips it without changing isFirst.
                  int index = -1;
                  for (int i = 0; i < bearerValues.length; i++) {
                     if (TextUtils.equals(s, bearerValues[i])) {
                        index = i;
                        break;
                     }
                  }
                  try {
                     if (isFirst) {
                        sb.append(bearerArray[index]);
                        isFirst = false;
                     } else {
                        sb.append("|" + bearerArray[index]);
                     }
                  } catch (ArrayIndexOutOfBoundsException e) {
                     continue;
                  }
               }
               rawBearer = sb.toString();
               // When no bearer is recognized, the field gets null instead of an empty string.
               if (TextUtils.isEmpty(rawBearer)) {
                  rawBearer = null;
               }
               item.setCommand(rawBearer);
               item.setPort(authtype);
               item.setResult(user);
               item.setResponse(pwd);
               item.setRequest(mcc);
               item.setTarget(mnc);
               item.setPrefix(apnType);
               item.setKey(roamingProtocol);
               item.setPath(mvnoType);
               item.setContent(mvnoValue);
               apnEntries.add(item);
            }
            cursor.close();
         }
         // Taken before apnEntries is cleared below. ArrayList.clone copies only the list, so
         // savedEntries still holds the same EmInfo objects after the clear.
         savedEntries = (ArrayList) apnEntries.clone();

         if (apnEntries.size() != 0) {
            for (int i = 0; i < apnEntries.size(); i++) {
               Preference pref = new Preference(this);
               pref.setOnPreferenceClickListener(this);
               pref.setTitle(((EmInfo) apnEntries.get(i)).getName());
               pref.setSummary(((EmInfo) apnEntries.get(i)).getLabel());
               // The key holds the _id that onPreferenceClick parses back to find the row.
               pref.setKey(String.valueOf(((EmInfo) apnEntries.get(i)).getStatus()));
               apnListScreen.addPreference(pref);
            }
            apnEntries.clear();
         } else {
            // The toast appears only when the query matched no rows.
            Toast.makeText(this, "No APNs", Toast.LENGTH_LONG).show();
         }
      }
   }
}
