/*
 * Shared test body that drives every ticket and token job through TicketServiceImpl and
 * TokenServiceImpl, leaving the storage to a subclass. Before each test the services are rebuilt
 * from the subclass's operations and the lifetimes file, so every test starts with new objects
 * over the same storage. The storage is not reset between tests, so each test works in its own
 * random tenant and sees only the tokens it granted.
 */
package io.milemex.tokencenter.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.milemex.tokencenter.api.Ticket;
import io.milemex.tokencenter.api.TicketGetRequest;
import io.milemex.tokencenter.api.TicketGrantRequest;
import io.milemex.tokencenter.api.TicketService;
import io.milemex.tokencenter.api.Token;
import io.milemex.tokencenter.api.TokenCleanRequest;
import io.milemex.tokencenter.api.TokenDestroyRequest;
import io.milemex.tokencenter.api.TokenGetRequest;
import io.milemex.tokencenter.api.TokenGrantRequest;
import io.milemex.tokencenter.api.TokenList;
import io.milemex.tokencenter.api.TokenListRequest;
import io.milemex.tokencenter.api.TokenService;
import io.milemex.tokencenter.engine.TicketServiceImpl;
import io.milemex.tokencenter.engine.TokenServiceImpl;
import io.milemex.tokencenter.spi.TicketOperations;
import io.milemex.tokencenter.spi.TokenOperations;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

/**
 * Every job through TicketServiceImpl and TokenServiceImpl, joined to the storage a subclass
 * gives. Lifetimes come from /short-tickets.properties, which sets only the ticket's.
 */
public abstract class StorageJobs {

    /**
     * JUnit makes a new instance for each test method, so every test gets a new tenant. This keeps
     * tokens left by earlier tests out of lists and cleans.
     */
    protected final String tenant = "tenant-" + UUID.randomUUID();
    protected TicketService tickets;
    protected TokenService tokens;

    protected abstract TicketOperations ticketOperations();

    protected abstract TokenOperations tokenOperations();

    @Before
    public void joinServices() {
        // Both services read the same properties file. The token service falls back to its default
        // lifetime because the file sets only the ticket's.
        tickets = new TicketServiceImpl("/short-tickets.properties", ticketOperations());
        tokens = new TokenServiceImpl("/short-tickets.properties", tokenOperations());
    }

    @Test
    public void ticketLivesAsConfiguredAndIsRedeemedOnce() {
        Ticket granted = tickets.grant(new TicketGrantRequest(tenant, "c1", "d1"));
        // 60000 is the ticket lifetime set in short-tickets.properties.
        assertEquals(60000, granted.expireTime() - granted.issuedTime());
        Ticket redeemed = tickets.get(new TicketGetRequest(granted.ticketId()));
        assertEquals(granted.ticketId(), redeemed.ticketId());
        assertEquals(Arrays.asList(tenant, "c1", "d1", granted.expireTime()),
                Arrays.asList(redeemed.tenantId(), redeemed.clientId(), redeemed.deviceId(), redeemed.expireTime()));
        // Redeeming consumes the ticket, so a second get with the same id gives null, as does an
        // id that was never issued.
        assertNull(tickets.get(new TicketGetRequest(granted.ticketId())));
        assertNull(tickets.get(new TicketGetRequest("unknown")));
    }

    @Test
    public void tokenLivesTheDefaultIsFoundByAccessKeyAndIsReplacedByANewGrant() {
        Token first = grant("c1", "d1");
        // 30 days is the token service's default lifetime, which applies because the properties
        // file does not set one.
        assertEquals(TimeUnit.DAYS.toMillis(30), first.expireTime() - first.issuedTime());
        Token found = get(first);
        assertEquals(Arrays.asList(first.refreshKey(), "d1", Arrays.asList("read", "write"), Collections.singletonList("read")),
                Arrays.asList(found.refreshKey(), found.deviceId(), found.requestScopes(), found.approvedScopes()));
        Token second = grant("c1", "d1");
        // A new grant for the same tenant, client and device replaces the old token, so the first
        // access key no longer finds anything.
        assertNull(get(first));
        assertEquals(second.refreshKey(), get(second).refreshKey());
        assertNull(tokens.get(new TokenGetRequest("unknown")));
    }

    @Test
    public void listCountsTheWindowAndReturnsAPage() throws InterruptedException {
        Token first = grant("c1", "d1");
        // The pauses give the three tokens distinct issued times, so the window below can select
        // the second and third but not the first.
        Thread.sleep(5);
        Token second = grant("c1", "d2");
        Thread.sleep(5);
        Token third = grant("c1", "d3");
        // Another client's token: it is outside the c1 filter and must not be counted.
        grant("c2", "d1");
        TokenList all = tokens.list(listRequest().anyTimes().unlimit().build());
        assertEquals(3, all.totalCount());
        assertEquals(accessKeys(first, second, third), accessKeys(all.tokens().stream()));
        // The window runs from the second token's issued time to the third's, and it counts 2, so
        // both ends are included. skip 1 and limit 1 then leave one token, and because the order
        // is not fixed, the test only checks that it is one of the two.
        TokenList page = tokens.list(listRequest().between(second.issuedTime(), third.issuedTime()).skip(1).limit(1).build());
        assertEquals(2, page.totalCount());
        assertEquals(1, page.tokens().size());
        assertTrue(accessKeys(second, third).containsAll(accessKeys(page.tokens().stream())));
    }

    @Test
    public void destroyRemovesOneToken() {
        Token destroyed = grant("c1", "d1");
        Token kept = grant("c1", "d2");
        tokens.destroy(new TokenDestroyRequest(destroyed.accessKey()));
        assertNull(get(destroyed));
        assertNotNull(get(kept));
    }

    @Test
    public void cleanRemovesTheTenantsTokensForThoseClientsAndDevicesOnly() {
        Token cleaned = grant("c1", "d1");
        Token alsoCleaned = grant("c1", "d2");
        Token otherClient = grant("c2", "d1");
        Token otherDevice = grant("c1", "d3");
        // Same client and device but another tenant, to show that clean stays inside the requested
        // tenant.
        Token otherTenant = tokens.grant(TokenGrantRequest.newBuilder()
                .tenantId(tenant + "-other").clientId("c1").deviceId("d1").build());
        // Clean takes the product of the filters: client c1 with devices d1 or d2. Client c2,
        // device d3 and the other tenant must survive.
        tokens.clean(TokenCleanRequest.newBuilder().tenantId(tenant).clientIds("c1").deviceIds("d1", "d2").build());
        assertNull(get(cleaned));
        assertNull(get(alsoCleaned));
        assertNotNull(get(otherClient));
        assertNotNull(get(otherDevice));
        assertNotNull(get(otherTenant));
    }

    /**
     * Every token in these tests asks for read and write and is approved for read only, which the
     * default-lifetime test checks after a round trip through storage.
     */
    protected Token grant(String clientId, String deviceId) {
        return tokens.grant(TokenGrantRequest.newBuilder()
                .tenantId(tenant)
                .clientId(clientId)
                .deviceId(deviceId)
                .requestScopes(Arrays.asList("read", "write"))
                .approvedScopes(Collections.singletonList("read"))
                .build());
    }

    private Token get(Token token) {
        return tokens.get(new TokenGetRequest(token.accessKey()));
    }

    private TokenListRequest.Builder listRequest() {
        return TokenListRequest.newBuilder()
                .tenantId(tenant)
                .clientIds(Collections.singletonList("c1"))
                .deviceIds(Arrays.asList("d1", "d2", "d3"));
    }

    /**
     * Collecting into a set makes the comparisons ignore the order in which storage returns
     * tokens.
     */
    private static Set<String> accessKeys(Token... tokens) {
        return accessKeys(Stream.of(tokens));
    }

    private static Set<String> accessKeys(Stream<Token> tokens) {
        return tokens.map(Token::accessKey).collect(Collectors.toSet());
    }

}
