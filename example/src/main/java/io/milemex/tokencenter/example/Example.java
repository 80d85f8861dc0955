/*
 * Command-line demo that builds a TicketServiceImpl and a TokenServiceImpl over Redis or MongoDB
 * storage and then runs the service jobs in a fixed order, printing each outcome. main checks the
 * arguments and picks the backend from the first one. Both services are built on one shared
 * connection factory or MongoTemplate, made by the public helper methods, which the storage tests
 * reuse. The order is: grant a ticket and redeem it twice, grant a token per device, fetch the
 * first, list, destroy the first, clean the rest, and list again.
 */
package io.milemex.tokencenter.example;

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
import io.milemex.tokencenter.impl.mongodb.MongoTicketOperations;
import io.milemex.tokencenter.impl.mongodb.MongoTokenOperations;
import io.milemex.tokencenter.impl.redis.RedisTicketOperations;
import io.milemex.tokencenter.impl.redis.RedisTokenOperations;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mongodb.MongoClientURI;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * Joins the services to Redis or MongoDB and runs every job once:
 * {@code Example redis|mongo TENANT CLIENT DEVICE...}. Settings: redis.host, redis.port, mongo.uri.
 */
public final class Example {

    private Example() {}

    public static void main(String[] args) {
        // Four arguments are the minimum: backend, tenant, client and at least one device. With
        // fewer, or with an unknown backend, it prints the usage line and exits with status 2.
        if (args.length < 4 || !Arrays.asList("redis", "mongo").contains(args[0])) {
            System.err.println("usage: Example redis|mongo TENANT CLIENT DEVICE...");
            System.exit(2);
        }
        String tenant = args[1];
        String client = args[2];
        // A view of the arguments from index 3 on. The length check guarantees it holds at least
        // one device, so devices.get(0) below cannot fail.
        List<String> devices = Arrays.asList(args).subList(3, args.length);
        TicketService tickets;
        TokenService tokens;
        // Each service gets its own template because the JSON value serializer is bound to one
        // class, Ticket or Token, but both templates share the one connection factory.
        if ("redis".equals(args[0])) {
            RedisConnectionFactory factory = redisConnectionFactory(
                    System.getProperty("redis.host", "localhost"), Integer.getInteger("redis.port", 6379));
            tickets = new TicketServiceImpl(new RedisTicketOperations(redisTemplate(factory, Ticket.class)));
            tokens = new TokenServiceImpl(new RedisTokenOperations(redisTemplate(factory, Token.class)));
        } else {
            MongoTemplate mongo = mongoTemplate(System.getProperty("mongo.uri", "mongodb://localhost:27017/tokencenter"));
            tickets = new TicketServiceImpl(new MongoTicketOperations(mongo));
            tokens = new TokenServiceImpl(new MongoTokenOperations(mongo));
        }

        // Only the first device gets a ticket. The same id is redeemed twice, and since the
        // storage tests assert that a ticket can be redeemed only once, the second line prints
        // none.
        Ticket ticket = tickets.grant(new TicketGrantRequest(tenant, client, devices.get(0)));
        System.out.println("granted ticket " + ticket.ticketId() + ", expires at " + ticket.expireTime());
        System.out.println("first redeem: " + describe(tickets.get(new TicketGetRequest(ticket.ticketId()))));
        System.out.println("second redeem: " + describe(tickets.get(new TicketGetRequest(ticket.ticketId()))));

        String firstKey = null;
        for (String device : devices) {
            Token token = tokens.grant(TokenGrantRequest.newBuilder()
                    .tenantId(tenant)
                    .clientId(client)
                    .deviceId(device)
                    .requestScopes(Arrays.asList("read", "write"))
                    .approvedScopes(Collections.singletonList("read"))
                    .build());
            System.out.println("granted " + describe(token));
            // Keeps the access key of the first device's token. Later grants leave it unchanged
            // because it is no longer null.
            firstKey = firstKey == null ? token.accessKey() : firstKey;
        }
        System.out.println("get " + firstKey + ": " + describe(tokens.get(new TokenGetRequest(firstKey))));
        // The request is kept so the same window, with any times and no limit, can be listed again
        // after the clean and the two results compared.
        TokenListRequest listRequest = TokenListRequest.newBuilder()
                .tenantId(tenant)
                .clientIds(Collections.singletonList(client))
                .deviceIds(devices)
                .anyTimes()
                .unlimit()
                .build();
        System.out.println("list: " + describe(tokens.list(listRequest)));
        tokens.destroy(new TokenDestroyRequest(firstKey));
        // describe prints none here because get gives null for a destroyed key.
        System.out.println("destroyed " + firstKey + ", get: " + describe(tokens.get(new TokenGetRequest(firstKey))));
        tokens.clean(TokenCleanRequest.newBuilder().tenantId(tenant).clientIds(client).deviceIds(devices).build());
        System.out.println("cleaned, list: " + describe(tokens.list(listRequest)));
        // Ends the process explicitly, since neither the Redis factory nor the Mongo client opened
        // above is ever closed.
        System.exit(0);
    }

    public static RedisConnectionFactory redisConnectionFactory(String host, int port) {
        JedisConnectionFactory factory = new JedisConnectionFactory(new RedisStandaloneConfiguration(host, port));
        // The factory is built outside a Spring container, so afterPropertiesSet must be called by
        // hand to initialise it before any connection is requested.
        factory.afterPropertiesSet();
        return factory;
    }

    /**
     * String keys, and values as Jackson JSON of their fields, which also writes a Long as its
     * decimal text, as the token scripts need.
     */
    public static <V> RedisTemplate<String, V> redisTemplate(RedisConnectionFactory factory, Class<V> valueType) {
        Jackson2JsonRedisSerializer<V> serializer = new Jackson2JsonRedisSerializer<>(valueType);
        // Accessors such as ticketId() are not bean getters, so Jackson's default detection would
        // not find them. Turning off every accessor and allowing fields of any visibility makes
        // the JSON hold exactly the declared fields.
        serializer.setObjectMapper(new ObjectMapper()
                .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY));
        RedisTemplate<String, V> template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        template.setKeySerializer(new StringRedisSerializer());
        template.setValueSerializer(serializer);
        // RedisTemplate refuses to execute commands until afterPropertiesSet has run, so the
        // template is initialised here before it is returned.
        template.afterPropertiesSet();
        return template;
    }

    public static MongoTemplate mongoTemplate(String uri) {
        // SimpleMongoDbFactory takes the database name from the URI path, as tokencenter in the
        // default mongo.uri.
        return new MongoTemplate(new SimpleMongoDbFactory(new MongoClientURI(uri)));
    }

    /**
     * Null means no ticket was found or it was already redeemed, and prints as none.
     */
    private static String describe(Ticket ticket) {
        return ticket == null ? "none" : "ticket " + ticket.ticketId() + " for " + ticket.tenantId() + "/"
                + ticket.clientId() + "/" + ticket.deviceId();
    }

    private static String describe(Token token) {
        return token == null ? "none" : "token " + token.accessKey() + " for " + token.tenantId() + "/"
                + token.clientId() + "/" + token.deviceId() + ", scopes " + token.approvedScopes();
    }

    private static String describe(TokenList list) {
        // totalCount is printed ahead of the page of tokens actually returned.
        return list.totalCount() + " " + list.tokens().stream().map(Example::describe).collect(Collectors.toList());
    }

}
