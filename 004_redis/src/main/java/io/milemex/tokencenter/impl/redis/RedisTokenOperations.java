/*
 * Keeps tokens in Redis under two kinds of key: a value key per access key, and a list key per
 * tenant, client and device. Lookup by access key reads the value directly. Queries by tenant,
 * clients and devices expand into list keys and pass them to Lua scripts on the classpath. Storing
 * first removes the existing tokens of the same tenant, client and device, then passes both keys
 * and the token's lifetime to the save script.
 */
package io.milemex.tokencenter.impl.redis;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import io.milemex.tokencenter.api.Token;
import io.milemex.tokencenter.spi.QToken;
import io.milemex.tokencenter.spi.QTokenKey;
import io.milemex.tokencenter.spi.TokenOperations;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.dayatang.utils.Assert;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;

/**
 * Redis实现的令牌数据库操作
 *
 */
public class RedisTokenOperations implements TokenOperations {

    private final RedisOperations<String, Token> redisOps;

    public static final String DEFAULT_CACHE_REGION = "tokens::";
    private String cacheRegion = DEFAULT_CACHE_REGION;

    public RedisTokenOperations(RedisOperations<String, Token> redisOps) {
        Assert.notNull(redisOps, "redisOps must not be null.");
        this.redisOps = redisOps;
    }

    @Override
    public Optional<Token> ofKey(QTokenKey keyQuery) {
        Assert.notBlank(keyQuery.accessKey(), "accessKey must not be null or empty.");
        String cacheKey = calcCacheKey(keyQuery.accessKey());
        return Optional.ofNullable(redisOps.opsForValue().get(cacheKey));
    }

    @Override
    public List<Token> list(QToken query) {
        Assert.notBlank(query.tenantId(), "tenantId must not be null or empty.");

        // 令牌的缓存key由tenantId + clientIds + deviceIds构成
        Set<List<String>> cacheKeyTuples = Sets.cartesianProduct(
                Sets.newHashSet(query.tenantId()),
                Sets.newHashSet(query.clientIds()),
                Sets.newHashSet(query.deviceIds()));
        // Each combination becomes one list key, so tenant "t", clients {a, b} and device {d} give
        // "tokens::t:a:d" and "tokens::t:b:d". An empty client or device collection yields no
        // keys, and the hash sets collapse duplicate ids.
        List<String> cacheKeyList = cacheKeyTuples.stream()
                .map(tuple -> calcCacheListKey(tuple.get(0), tuple.get(1), tuple.get(2)))
                .collect(Collectors.toList());
        // The script receives all list keys in one call, and its result is cast to a token list.
        return (List<Token>) redisOps.execute(newRedisScript("/token-list.lua", List.class), cacheKeyList);
    }

    @Override
    public void store(Token token) {
        QToken query = QToken.newBuilder()
                // 先删除同一租户、客户端、设备下已有的令牌
                .tenantId(token.tenantId())
                .clientIds(ImmutableList.of(token.clientId()))
                .deviceIds(ImmutableList.of(token.deviceId()))
                .build();
        // Each token that the list script returns for this triple is deleted before the new token
        // is written.
        remove(query);

        String cacheKey = calcCacheKey(token.accessKey());
        String cacheListKey = calcCacheListKey(token.tenantId(), token.clientId(), token.deviceId());
        // The save script receives both keys and the lifetime in milliseconds (expireTime minus
        // issuedTime). No result type is set because the result is not used.
        redisOps.execute(newRedisScript("/token-save.lua", null), ImmutableList.of(cacheKey, cacheListKey),
                token.expireTime() - token.issuedTime(), token);
    }

    private RedisScript<?> newRedisScript(String scriptLocation, Class<?> resultType) {
        // A new script object is built from the classpath resource on every call.
        DefaultRedisScript script = new DefaultRedisScript();
        script.setLocation(new ClassPathResource(scriptLocation));
        script.setResultType(resultType);
        return script;
    }

    private String calcCacheKey(String accessKey) {
        return String.format("%s%s", cacheRegion, accessKey);
    }

    private String calcCacheListKey(String tenantId, String clientId, String deviceId) {
        // The access key is not part of this key, so all tokens of one tenant, client and device
        // share it.
        return String.format("%s%s:%s:%s", cacheRegion, tenantId, clientId, deviceId);
    }

    @Override
    public Optional<Token> remove(QTokenKey keyQuery) {
        Optional<Token> tokenOpt = ofKey(keyQuery);
        tokenOpt.ifPresent(this::removeInternal);
        return tokenOpt;
    }

    private void removeInternal(Token token) {
        String cacheKey = calcCacheKey(token.accessKey());
        String cacheListKey = calcCacheListKey(token.tenantId(), token.clientId(), token.deviceId());
        // The delete script receives both the value key and the list key of the token.
        redisOps.execute(newRedisScript("/token-delete.lua", null), ImmutableList.of(cacheKey, cacheListKey));
    }

    @Override
    public List<Token> remove(QToken query) {
        // Each listed token is deleted with its own script call, and the list returned is what was
        // found before deletion.
        List<Token> tokenList = list(query);
        tokenList.forEach(this::removeInternal);
        return tokenList;
    }

    public void cacheRegion(String cacheRegion) {
        Assert.notBlank(cacheRegion, "cacheRegion must not be null or empty.");
        this.cacheRegion = cacheRegion;
    }
}
