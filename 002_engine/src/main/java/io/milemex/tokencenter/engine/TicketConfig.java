/*
 * Supplies the ticket lifetime in milliseconds, read from a classpath configuration file under the
 * key ticket.survival.interval.
 */
package io.milemex.tokencenter.engine;

import java.util.concurrent.TimeUnit;

import org.dayatang.configuration.Configuration;
import org.dayatang.configuration.ConfigurationFactory;

final class TicketConfig {
    
    static final String TICKET_SURVIVAL_INTERVAL = "ticket.survival.interval";    
    /**
     * Three minutes, 180000 ms, used when the configuration does not set the key.
     */
    static final Long DEFAULT_TICKET_SURVIVAL_INTERVAL = TimeUnit.MINUTES.toMillis(3);
    final Configuration configuration;
    
    TicketConfig(String configPath) {
        this.configuration = ConfigurationFactory.singleton().fromClasspath(configPath);
    }
    
    long ticketSurvivalInterval() {
        return configuration.getLong(TICKET_SURVIVAL_INTERVAL, DEFAULT_TICKET_SURVIVAL_INTERVAL);
    }
    
}
