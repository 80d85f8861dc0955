// Stand-in for dddlib's Assert, which no registry serves: only the checks this project calls.
package org.dayatang.utils;

public final class Assert {

    private Assert() {}

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notBlank(String text, String message) {
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

}
