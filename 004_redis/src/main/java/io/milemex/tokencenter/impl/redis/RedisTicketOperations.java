/*
 * Keeps tickets in Redis as plain values under the cache region followed by the ticket id, and
 * every operation derives that key through calcCacheKey. A stored ticket expires after its
 * lifetime, and removal reads the ticket first so the caller gets back what was deleted.
 */
package io.milemex.tokencenter.impl.redis;

import io.milemex.tokencenter.api.Ticket;
import io.milemex.tokencenter.spi.QTicketId;
import io.milemex.tokencenter.spi.TicketOperations;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.dayatang.utils.Assert;
import org.springframework.data.redis.core.RedisOperations;

/**
 * Redis实现的Ticket数据库操作
 *
 */
public class RedisTicketOperations implements TicketOperations {

    private final RedisOperations<String, Ticket> redisOps;

    public static final String DEFAULT_CACHE_REGION = "tickets::";
    /**
     * Prefix of every key; tickets stored before a change of region are not found under the new
     * prefix.
     */
    private String cacheRegion = DEFAULT_CACHE_REGION;

    public RedisTicketOperations(RedisOperations<String, Ticket> redisOps) {
        Assert.notNull(redisOps, "redisOps must not be null.");
        this.redisOps = redisOps;
    }

    @Override
    public Optional<Ticket> ofTicket(QTicketId idQuery) {
        String cacheKey = calcCacheKey(idQuery.ticketId());
        Ticket ticket = redisOps.opsForValue().get(cacheKey);
        return Optional.ofNullable(ticket);
    }

    private String calcCacheKey(String ticketId) {
        // Plain concatenation: region "tickets::" and id "abc" give "tickets::abc".
        return String.format("%s%s", cacheRegion, ticketId);
    }

    @Override
    public void store(Ticket ticket) {
        String cacheKey = calcCacheKey(ticket.ticketId());
        // The Redis time-to-live is the ticket's lifetime in milliseconds: issued at 1000 and
        // expiring at 61000 gives 60000 ms.
        redisOps.opsForValue().set(cacheKey, ticket, ticket.expireTime() - ticket.issuedTime(), TimeUnit.MILLISECONDS);
    }

    @Override
    public Optional<Ticket> remove(QTicketId idQuery) {
        Optional<Ticket> ticketOpt = ofTicket(idQuery);
        // When nothing is stored under the id, no delete is issued and an empty Optional is
        // returned.
        ticketOpt.ifPresent(ticket -> {
            String cacheKey = calcCacheKey(ticket.ticketId());
            redisOps.delete(cacheKey);
        });
        return ticketOpt;
    }

    public void cacheRegion(String cacheRegion) {
        Assert.notBlank(cacheRegion, "cacheRegion must not be null or empty.");
        this.cacheRegion = cacheRegion;
    }
}
