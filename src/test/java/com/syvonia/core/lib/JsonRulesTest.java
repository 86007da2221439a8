/*
 * Plain JUnit tests, with no Android runner, that fix how DataMap converts parsed values and how
 * the AppDataUtils encrypt/decrypt pair behaves on valid and invalid input.
 */
package com.syvonia.core.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gardetor.pgmp2sdk.lib.AppDataUtils;

import org.json.simple.JSONObject;
import org.junit.Test;

// The rules the API answers rest on: DataMap's readers over parsed JSON, the typed copy back to
// JSON, and the appdata cipher's round trip.
public class JsonRulesTest {

    @Test
    public void dataMapReadsWhatTheParserGives() {
        DataMap map = JSONObjectUtils.parsingJSONTextToDataMap("{\"n\":12,\"r\":1.5,\"s\":\"7\",\"t\":\"abc\",\"o\":{\"a\":1}}");
        assertEquals(12, map.getInt("n"));
        // getInt truncates 1.5 to 1, and getLong parses the string "7". A non-numeric or absent
        // key gives 0 from getInt, but null from getString.
        assertEquals(1, map.getInt("r"));
        assertEquals(1.5, map.getDouble("r"), 0);
        assertEquals(7L, map.getLong("s"));
        assertEquals(0, map.getInt("t"));
        assertEquals(0, map.getInt("absent"));
        assertNull(map.getString("absent"));
        assertEquals(1, JSONObjectUtils.parsingJSONTextToDataMap(map, "o").getInt("a"));

        JSONObject copy = JSONObjectUtils.castDataMapToJSONObject(map);
        // The copy stores "7" as the Long 7, while "1d" stays a string even though a double parser
        // would accept it.
        assertEquals(7L, copy.get("s"));
        assertEquals(1.5, copy.get("r"));
        assertEquals("abc", copy.get("t"));
        DataMap words = new DataMap();
        words.put("w", "1d");
        assertEquals("1d", JSONObjectUtils.castDataMapToJSONObject(words).get("w"));
    }

    @Test
    public void appDataRoundTrips() {
        JSONObject app = new JSONObject();
        app.put("appno", 1001L);
        app.put("netkey", "한글 key");
        String sealed = AppDataUtils.encryptJson(app);
        assertEquals(app, AppDataUtils.decryptJson(sealed));
        // Input that is not valid base64 gives null rather than throwing.
        assertNull(AppDataUtils.decryptJson("not-base64!"));
    }
}
