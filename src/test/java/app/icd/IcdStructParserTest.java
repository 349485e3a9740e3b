/*
 * Checks that IcdStructParser reads a structure whose versions are listed in a versions table. The
 * ICD is put straight into the parser's database and code map, so no file is loaded. The V1 table
 * swaps the Field and Type Name columns, and the parser must find each column by header name. For
 * value it must then report one length, offset and location for each version.
 */
package app.icd;

import static org.junit.Assert.assertEquals;

import com.up.hiddenmenu.data.mdmcomponent.MDMSimSelectActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IcdStructParserTest {
    /** An ICD whose two versions lay out their columns differently. */
    private static final String ICD = "{'info': {'Code': '0x0002'}, 'table': {"
            + "'ICD_0x0002': {'Header': ['Type Name', 'Field', 'Offset', 'Length\\n(bits)', 'Count', 'ID'], 'Data': {"
            + "'0': ['UINT8', 'Version', '0', '8', '1', ''], '1': ['ICD_0x0002_Versions', 'Versions', '8', '0', '1', '']}},"
            + "'ICD_0x0002_Versions': {'Header': ['Type Name', 'Field', 'Offset', 'Length\\n(bits)', 'Count', 'ID'], 'Data': {"
            + "'0': ['ICD_0x0002_V1', '', '', '', '', '1'], '1': ['ICD_0x0002_V2', '', '', '', '', '2']}},"
            + "'ICD_0x0002_V1': {'Header': ['Field', 'Type Name', 'Offset', 'Length\\n(bits)', 'Count', 'ID'], 'Data': {"
            + "'0': ['value', 'UINT16', '8', '16', '1', '']}},"
            + "'ICD_0x0002_V2': {'Header': ['Type Name', 'Field', 'Offset', 'Length\\n(bits)', 'Count', 'ID'], 'Data': {"
            + "'0': ['UINT32', 'value', '16', '32', '1', '']}}}}";

    @Test
    public void eachVersionIsReadWithTheColumnsOfTheVersionsTable() throws Exception {
        IcdStructParser parser = new IcdStructParser(Robolectric.buildActivity(MDMSimSelectActivity.class).create().get());
        parser.database.put("ICD_0x0002", new JSONObject(ICD));
        parser.codeToKeyMap.put("0x0002", "ICD_0x0002");
        String[] value = {"0x0002", "value"};
        // V1 stores value as 16 bits at offset 8 and V2 as 32 bits at offset 16, so lengths and
        // offsets are listed in version order.
        assertEquals(List.of(16, 32), parser.getStructLengths(value));
        assertEquals(List.of(8, 16), parser.getFieldOffsets(value));
        // Each triple starts with 8 and ends with that version's offset and length.
        assertEquals(List.of(List.of(8, 8, 16), List.of(8, 16, 32)), parser.getFieldLocations(value));
    }
}
