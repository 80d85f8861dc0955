// Stand-in for dddlib's ConfigurationFactory, which no registry serves: loads a classpath properties file.
package org.dayatang.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class ConfigurationFactory {

    private static final ConfigurationFactory INSTANCE = new ConfigurationFactory();

    public static ConfigurationFactory singleton() {
        return INSTANCE;
    }

    public Configuration fromClasspath(String path) {
        String resource = path.startsWith("/") ? path.substring(1) : path;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Configuration file not found on the classpath: " + path);
            }
            Properties properties = new Properties();
            properties.load(in);
            return new Configuration(properties);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read configuration file " + path, e);
        }
    }

}
