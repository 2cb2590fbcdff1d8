/*
 * Checks two common helpers: the round trip between bytes and hexadecimal text, and building a map
 * from a list, which gives null when two items share a key.
 */
package com.lorvavo.fwk.common.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.lorvavo.fwk.common.entity.impl.SpecificAttribute;

public class ConverterTest {

    @Test
    public void hexaRoundTripKeepsHighNibbleFirst() {
        // 10 gives 0A with its leading zero and -1 gives FF, so each byte becomes two upper-case
        // digits with the high nibble first.
        byte[] bytes = {10, -1, 0, 127};
        assertEquals("0AFF007F", Converter.byteToHexaString(bytes));
        assertArrayEquals(bytes, Converter.hexaStringToByte("0AFF007F"));
    }

    @Test
    public void asMapRefusesDuplicateKeys() {
        SpecificAttribute<String> first = new SpecificAttribute<String>("a");
        SpecificAttribute<String> second = new SpecificAttribute<String>("a");
        // Both attributes come out under the key "a", so the helper returns null instead of
        // keeping the first or the last item.
        assertNull(CollectionConverter.asMap(Arrays.asList(first, second), "fieldName"));
        Map<String, SpecificAttribute<String>> single = CollectionConverter.asMap(Arrays.asList(first), "fieldName");
        assertEquals(first, single.get("a"));
    }
}
