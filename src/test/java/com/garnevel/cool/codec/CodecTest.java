/*
 * Checks the app's Base64 against java.util.Base64 and pins down which malformed inputs it
 * refuses, then checks that PayResult finds resultStatus in any position.
 */
package com.garnevel.cool.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Random;

public class CodecTest {

    @Test
    public void base64MatchesTheStandardForEveryPadding() {
        // The fixed seed 7 gives the same bytes on every run, so a failure can be reproduced.
        Random random = new Random(7);
        // Lengths 0 to 39 cover every remainder mod 3, and so output with no padding, with "=" and
        // with "==".
        for (int length = 0; length < 40; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String expected = java.util.Base64.getEncoder().encodeToString(data);
            assertEquals(expected, Base64.encode(data));
            assertArrayEquals(data, Base64.decode(expected));
        }
    }

    @Test
    public void base64SkipsWhitespaceAndRefusesBadInput() {
        assertEquals("Man", new String(Base64.decode(" TW\r\nFu\t")));
        assertNull(Base64.decode("TWE"));
        assertNull(Base64.decode("TW=u"));
        assertNull(Base64.decode("T=Fu"));
        assertNull(Base64.decode("TWE=TWFu"));
        assertNull(Base64.decode("TW-u"));
        // Both are refused because the unused low bits of their last data character are not zero.
        assertNull(Base64.decode("TWF="));
        assertNull(Base64.decode("TR=="));
        assertNull(Base64.decode("TWé="));
        assertNull(Base64.decode(null));
    }

    @Test
    public void payResultReadsTheStatusWhereverItStands() {
        assertEquals("9000", new PayResult("resultStatus={9000};result={a=\"1\";b=\"2\"};memo={}").getResultStatus());
        assertEquals("6001", new PayResult("memo={cancelled};result={};resultStatus={6001}").getResultStatus());
        assertEquals("", new PayResult("resultStatus={};memo={}").getResultStatus());
        // Only a top-level resultStatus is read, not one nested in another field's braces; empty
        // braces give "" rather than null.
        assertNull(new PayResult("result={resultStatus={9000}};memo={}").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }
}
