/*
 * Checks that each request constructor refuses a null, empty or whitespace-only id by throwing
 * IllegalArgumentException, and compares the message text exactly, so any change to a
 * constructor's message breaks this test.
 */
package io.milemex.tokencenter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class RequestsTest {

    @Test
    public void blankIdsAreRefusedWithTheirMessages() {
        assertRefused("ticketId must not be null.", () -> new TicketGetRequest(" "));
        assertRefused("tenantId must not be null or empty.", () -> new TicketGrantRequest(null, "c1", "d1"));
        assertRefused("clientId must not be null or empty.", () -> new TicketGrantRequest("t1", "", "d1"));
        assertRefused("deviceId must not be null or empty.", () -> new TicketGrantRequest("t1", "c1", "\t"));
        assertRefused("accessKey must not be null or empty.", () -> new TokenGetRequest(""));
        assertRefused("accessKey must not be null or empty.", () -> new TokenDestroyRequest(null));
    }

    /**
     * assertThrows fails the test when nothing is thrown or the exception is of another type;
     * otherwise it returns the exception, so only the message is left to compare.
     */
    private static void assertRefused(String message, ThrowingRunnable construction) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, construction).getMessage());
    }

}
