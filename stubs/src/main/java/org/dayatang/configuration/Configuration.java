// Stand-in for dddlib's Configuration, which no registry serves: settings read from a properties file.
package org.dayatang.configuration;

import java.util.Properties;

public class Configuration {

    private final Properties properties;

    Configuration(Properties properties) {
        this.properties = properties;
    }

    public long getLong(String key, long defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value.trim());
    }

}
