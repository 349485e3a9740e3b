/*
 * Stand-in for the phone's telephony content provider (authority "telephony"): the carriers
 * (APN) table, one row by its id (carriers/N) and the preferred APN of a subscription
 * (carriers/preferapn[/subId/N]), over an in-memory SQLite database that starts with the APNs of
 * the stand-in SIM's operator, named by their PDN label (internet, ims, ota, ...); deleting
 * carriers/restore puts those APNs back.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public final class TelephonyProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, name TEXT, numeric TEXT, mcc TEXT, mnc TEXT,"
            + " apn TEXT, user TEXT, server TEXT, password TEXT, proxy TEXT, port TEXT, mmsproxy TEXT,"
            + " mmsport TEXT, mmsc TEXT, authtype INTEGER DEFAULT -1, type TEXT, current INTEGER,"
            + " protocol TEXT DEFAULT 'IP', roaming_protocol TEXT DEFAULT 'IP',"
            + " carrier_enabled INTEGER DEFAULT 1, bearer INTEGER DEFAULT 0, bearer_bitmask INTEGER DEFAULT 0,"
            + " network_type_bitmask INTEGER DEFAULT 0, mvno_type TEXT DEFAULT '', mvno_match_data TEXT DEFAULT '',"
            + " edited INTEGER DEFAULT 0, wait_time INTEGER DEFAULT 0, sub_id INTEGER DEFAULT 1";
    private SQLiteDatabase db;
    /** The preferred APN's id. */
    public long preferredApn = 1;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE carriers (" + COLUMNS + ")");
        addApn("internet", "internet", "default,mms,supl,hipri", "IPV4V6", "http://mms.example.net/mms", "10.0.0.10", "80");
        addApn("ims", "ims", "ims", "IPV6", null, null, null);
        addApn("ota", "admin", "fota,cbs", "IPV4V6", null, null, null);
        addApn("Tethering", "tether", "dun", "IPV4V6", null, null, null);
        return true;
    }

    private void addApn(String name, String apn, String type, String protocol, String mmsc, String mmsProxy,
            String mmsPort) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("numeric", "310120");
        row.put("mcc", "310");
        row.put("mnc", "120");
        row.put("apn", apn);
        row.put("type", type);
        row.put("protocol", protocol);
        row.put("roaming_protocol", protocol);
        row.put("mmsc", mmsc);
        row.put("mmsproxy", mmsProxy);
        row.put("mmsport", mmsPort);
        db.insert("carriers", null, row);
    }

    /** The selection that one URI names: a row id, the preferred APN, or all rows. */
    private String where(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        String id = null;
        if (path.size() >= 2 && "preferapn".equals(path.get(1))) {
            id = String.valueOf(preferredApn);
        } else if (path.size() >= 2) {
            id = String.valueOf(Long.parseLong(path.get(1)));
        }
        if (id == null) {
            return selection;
        }
        return "_id = " + id + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return db.query("carriers", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("carriers", null, values)));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() >= 2 && "preferapn".equals(path.get(1)) && values.containsKey("apn_id")) {
            preferredApn = values.getAsLong("apn_id");
            return 1;
        }
        return db.update("carriers", values, where(uri, selection), selectionArgs);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri.getPathSegments().size() == 2 && "restore".equals(uri.getPathSegments().get(1))) {
            db.close();
            preferredApn = 1;
            return onCreate() ? 1 : 0;
        }
        return db.delete("carriers", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always the directory type, even for carriers/N, for which the platform's telephony
        // provider gives the single-item type "vnd.android.cursor.item/telephony-carrier".
        return "vnd.android.cursor.dir/telephony-carrier";
    }
}
