/*
 * Pins how ResponseParser reads server replies. An empty or unparsable reply gives the failure
 * value of each accessor: -1 for states and ids, an empty string for text, false for flags, zero
 * for counts, and an empty Items list for lists. The list parsers map each item's JSON fields onto
 * the model's public fields.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privovik.Model.CommandListReturnModel;
import com.privovik.Model.DeviceListReturnModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules every screen branches on: states, lists, and what a failed request (empty reply) reads as. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    private final ResponseParser parser = new ResponseParser();

    @Test
    public void statesReadFromTheReplyAndFailuresAreMinusOne() {
        assertEquals(1107, parser.parseState("{\"State\":1107}"));
        // A reply without State reads as 0, but an empty reply reads as -1, so only the latter
        // marks a failed request.
        assertEquals(0, parser.parseState("{\"Items\":[]}"));
        assertEquals(-1, parser.parseState(""));
        // parseStatus does not take its value from State: a reply holding only State still gives
        // -1.
        assertEquals(-1, parser.parseStatus("{\"State\":0}"));
        assertEquals(1, parser.parseLoginType("{\"State\":0,\"LoginType\":1}"));
        assertEquals("", parser.getAccessToken(""));
        assertEquals("t0k", parser.getAccessToken("{\"AccessToken\":\"t0k\"}"));
        // Text that is not JSON gives a step count of 0, not -1.
        assertEquals(0, parser.parseStepCount("not json"));
    }

    @Test
    public void listsKeepTheirItemsAndAnEmptyReplyGivesAnEmptyList() {
        DeviceListReturnModel devices = parser.parseDeviceList(
                "{\"State\":0,\"Items\":[{\"Id\":101,\"SerialNumber\":\"865000000000101\",\"NickName\":\"Grandpa\"}]}");
        assertEquals(1, devices.Items.size());
        assertEquals(101, devices.Items.get(0).Id);
        assertEquals("Grandpa", devices.Items.get(0).NickName);
        // An empty reply still yields a list object with an empty Items, so callers can iterate
        // without a null check.
        assertTrue(parser.parseDeviceList("").Items.isEmpty());

        CommandListReturnModel commands = parser.parseCommandList(
                "{\"State\":0,\"Items\":[{\"Code\":\"0039\",\"Name\":\"Locate\",\"CmdValue\":\"\",\"SMSType\":\"0\"}]}");
        assertEquals("0039", commands.Items.get(0).Code);
        assertEquals("0", commands.Items.get(0).SMSType);
    }

    @Test
    public void pushExtrasCarryTheirDataTypeAsNestedJson() {
        // n_extras holds JSON as an escaped string, which is parsed a second time to read
        // DataType. An inner object without DataType gives -1.
        assertEquals(3, parser.parseExtrasDataType("{\"n_extras\":\"{\\\"DataType\\\":3}\"}"));
        assertEquals(-1, parser.parseExtrasDataType("{\"n_extras\":\"{}\"}"));
        assertEquals(2, parser.parseDataType("{\"DataType\":2,\"IMEI\":\"1\"}"));
        assertEquals("865", parser.getImei("{\"IMEI\":\"865\"}"));
        // Missing keys give -1 for the file id and false for the phone flag.
        assertEquals(-1, parser.getFileId("{}"));
        assertFalse(parser.getNeedPhone("{}"));
    }
}
