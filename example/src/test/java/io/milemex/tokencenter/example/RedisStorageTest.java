/*
 * Runs the StorageJobs tests on the Redis operations against a live server, with both kinds of key
 * placed under test cache regions, and adds a test of key names and expiry. The connection factory
 * is static and shared; each test instance gets its own templates built by Example's helpers.
 * After every test, the keys of both test regions are deleted.
 */
package io.milemex.tokencenter.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.milemex.tokencenter.api.Ticket;
import io.milemex.tokencenter.api.TicketGetRequest;
import io.milemex.tokencenter.api.TicketGrantRequest;
import io.milemex.tokencenter.api.Token;
import io.milemex.tokencenter.impl.redis.RedisTicketOperations;
import io.milemex.tokencenter.impl.redis.RedisTokenOperations;
import io.milemex.tokencenter.spi.TicketOperations;
import io.milemex.tokencenter.spi.TokenOperations;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Runs against the Redis server at the settings redis.host and redis.port (default
 * localhost:6379), with keys under test regions that each test clears.
 */
public class RedisStorageTest extends StorageJobs {

    /**
     * Built once per class when the class loads. Each test's templates reuse it, so only one
     * connection factory is made.
     */
    private static final RedisConnectionFactory FACTORY = Example.redisConnectionFactory(
            System.getProperty("redis.host", "localhost"), Integer.getInteger("redis.port", 6379));

    private final RedisTemplate<String, Ticket> ticketTemplate = Example.redisTemplate(FACTORY, Ticket.class);
    private final RedisTemplate<String, Token> tokenTemplate = Example.redisTemplate(FACTORY, Token.class);

    @Override
    protected TicketOperations ticketOperations() {
        RedisTicketOperations ticketOps = new RedisTicketOperations(ticketTemplate);
        // The region is the key prefix, so a ticket is stored at test-tickets:: followed by its
        // id, as the test below relies on.
        ticketOps.cacheRegion("test-tickets::");
        return ticketOps;
    }

    @Override
    protected TokenOperations tokenOperations() {
        RedisTokenOperations tokenOps = new RedisTokenOperations(tokenTemplate);
        tokenOps.cacheRegion("test-tokens::");
        return tokenOps;
    }

    @After
    public void clearTestRegions() {
        // The pattern test-t* matches both test-tickets:: and test-tokens:: keys, so one call on
        // the token template clears both regions. This works because both templates write keys as
        // plain strings.
        tokenTemplate.delete(tokenTemplate.keys("test-t*"));
    }

    @Test
    public void keysLiveUnderTheCacheRegionAndExpireWithTheirTicketOrToken() {
        Ticket ticket = tickets.grant(new TicketGrantRequest(tenant, "c1", "d1"));
        String ticketKey = "test-tickets::" + ticket.ticketId();
        long ticketTtl = ticketTemplate.getExpire(ticketKey, TimeUnit.MILLISECONDS);
        // The ticket lifetime in short-tickets.properties is 60000 ms, so the remaining TTL must
        // be positive and no more than that.
        assertTrue(ticketTtl > 0 && ticketTtl <= 60000);
        tickets.get(new TicketGetRequest(ticket.ticketId()));
        // Redeeming the ticket deletes its key, not just its value.
        assertFalse(ticketTemplate.hasKey(ticketKey));

        Token token = grant("c1", "d1");
        // A token is stored under two keys: its access key, and tenant:client:device. Each key
        // must carry the token's default 30-day lifetime; the 29-day floor only allows for time
        // elapsed since the grant.
        for (String key : Arrays.asList("test-tokens::" + token.accessKey(), "test-tokens::" + tenant + ":c1:d1")) {
            long ttl = tokenTemplate.getExpire(key, TimeUnit.MILLISECONDS);
            assertTrue(key + " expires in " + ttl, ttl > TimeUnit.DAYS.toMillis(29) && ttl <= TimeUnit.DAYS.toMillis(30));
        }
    }

}
