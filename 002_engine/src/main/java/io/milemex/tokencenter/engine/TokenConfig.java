/*
 * Supplies the token lifetime in milliseconds, read from a classpath configuration file under the
 * key token.survival.interval.
 */
package io.milemex.tokencenter.engine;

import java.util.concurrent.TimeUnit;

import org.dayatang.configuration.Configuration;
import org.dayatang.configuration.ConfigurationFactory;

final class TokenConfig {
    
    static final String TOKEN_SURVIVAL_INTERVAL = "token.survival.interval";    
    /**
     * Thirty days is 2592000000 ms, which is beyond the int range and so is held as a long.
     */
    static final Long DEFAULT_TOKEN_SURVIVAL_INTERVAL = TimeUnit.DAYS.toMillis(30);
    final Configuration configuration;
    
    TokenConfig(String configPath) {
        this.configuration = ConfigurationFactory.singleton().fromClasspath(configPath);
    }
    
    long tokenSurvivalInterval() {
        return configuration.getLong(TOKEN_SURVIVAL_INTERVAL, DEFAULT_TOKEN_SURVIVAL_INTERVAL);
    }
    
}
