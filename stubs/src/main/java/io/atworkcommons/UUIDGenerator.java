// Stand-in for io.atworkcommons' UUIDGenerator, which no registry serves.
package io.atworkcommons;

import java.util.UUID;

public final class UUIDGenerator {

    private UUIDGenerator() {}

    public static String nextUUID() {
        return UUID.randomUUID().toString();
    }

}
