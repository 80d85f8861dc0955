/*
 * Issues and redeems short-lived tickets bound to a tenant, client and device. grant stamps the
 * issue time from the system clock and adds the configured lifetime to get the expiry. It then
 * gives the ticket a fresh id and hands it to the TicketOperations store. get later takes the
 * ticket back out of that store by id.
 */
package io.milemex.tokencenter.engine;

import io.atworkcommons.UUIDGenerator;
import io.milemex.tokencenter.api.Ticket;
import io.milemex.tokencenter.api.TicketGetRequest;
import io.milemex.tokencenter.api.TicketGrantRequest;
import io.milemex.tokencenter.api.TicketService;
import io.milemex.tokencenter.spi.QTicketId;
import io.milemex.tokencenter.spi.TicketOperations;

import java.util.Optional;

import org.dayatang.utils.Assert;

public class TicketServiceImpl implements TicketService {

    public static final String DEFAULT_TOKEN_CONFIG_PATH = "/application.properties";

    private TicketConfig ticketConfig;
    
    private TicketOperations ticketOps;
    
    public TicketServiceImpl(TicketOperations ticketOps) {
        this(DEFAULT_TOKEN_CONFIG_PATH, ticketOps);
    }
    
    public TicketServiceImpl(String configPath, TicketOperations ticketOps) {
        Assert.notNull(ticketOps, "ticketOps must not be null.");
        // ticketOps is checked first, so a null store fails before any configuration is loaded.
        this.ticketConfig = new TicketConfig(configPath);
        this.ticketOps = ticketOps;
    }
    
    @Override
    public Ticket get(TicketGetRequest request) {
        Assert.notNull(request, "request must not be null.");
        // Tickets are single-use: fetching one also removes it from the store.
        Optional<Ticket> ticketOpt = ticketOps.remove(new QTicketId(request.ticketId()));
        // An unknown or already redeemed id yields null rather than an exception, so callers must
        // check the result.
        return ticketOpt.orElse(null);
    }

    @Override
    public Ticket grant(TicketGrantRequest request) {
        Assert.notNull(request, "request must not be null.");
        long issuedTime = System.currentTimeMillis();
        // Example: issued at 1000 ms with the 180000 ms default, the ticket expires at 181000 ms.
        long expireTime = issuedTime + ticketConfig.ticketSurvivalInterval();
        // The ticket id is the generator's UUID string with every hyphen removed.
        Ticket ticket = Ticket.newBuilder()
                .tenantId(request.tenantId())
                .clientId(request.clientId())
                .deviceId(request.deviceId())
                .ticketId(UUIDGenerator.nextUUID().replaceAll("-", ""))
                .issuedTime(issuedTime)
                .expireTime(expireTime).build();
        ticketOps.store(ticket);
        return ticket;
    }

}
