/*
 * JUnit tests of Tokenizer reading characters from an in-memory byte stream: hasNext must not
 * consume, and skip must either consume a whole match or leave the position unchanged.
 */
package com.belrozo.sdk.dal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class TokenizerTest {

    private static Tokenizer tokenizer(String text) {
        return new Tokenizer(new BufferedInputStream(new ByteArrayInputStream(text.getBytes())));
    }

    @Test
    public void hasNextReadsAheadOnlyOnce() throws IOException {
        Tokenizer t = tokenizer("ab");
        assertTrue(t.hasNext());
        // A second hasNext must return the same answer without consuming, since next still yields
        // 'a' afterwards.
        assertTrue(t.hasNext());
        assertEquals('a', t.next());
        assertEquals('b', t.next());
        assertFalse(t.hasNext());
    }

    @Test
    public void skipConsumesAMatchAndRewindsOnAMismatch() throws IOException {
        Tokenizer t = tokenizer("nulx null;");
        t.next();
        // After next has returned 'n', the rest reads "ulx", so the match fails and next still
        // yields 'u'; an empty pattern is expected to answer false.
        assertFalse(t.skip("null"));
        assertEquals('u', t.next());
        assertFalse(t.skip(""));

        t = tokenizer("null;");
        t.next();
        // On "null;", skip after next returned 'n' is expected to match the whole word starting at
        // that character, leaving ';' as the next character.
        assertTrue(t.skip("null"));
        assertEquals(';', t.next());
    }
}
