/*
 * Manages long-lived access tokens on top of a TokenOperations store. grant builds a token with
 * random keys, the request's tenant, client, device, platform and scopes, and an expiry of issue
 * time plus the configured lifetime, then stores it. get and destroy address one token by access
 * key. list and clean address a set through a QToken filter on tenant, client ids and device ids,
 * and list also narrows by issue time and pages the result in memory.
 */
package io.milemex.tokencenter.engine;

import io.milemex.tokencenter.api.Token;
import io.milemex.tokencenter.api.TokenCleanRequest;
import io.milemex.tokencenter.api.TokenDestroyRequest;
import io.milemex.tokencenter.api.TokenGetRequest;
import io.milemex.tokencenter.api.TokenGrantRequest;
import io.milemex.tokencenter.api.TokenList;
import io.milemex.tokencenter.api.TokenListRequest;
import io.milemex.tokencenter.api.TokenService;
import io.milemex.tokencenter.spi.QToken;
import io.milemex.tokencenter.spi.QTokenKey;
import io.milemex.tokencenter.spi.TokenOperations;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.dayatang.utils.Assert;

public class TokenServiceImpl implements TokenService {
    
    public static final String DEFAULT_TOKEN_CONFIG_PATH = "/application.properties";
    
    private TokenConfig tokenConfig;
    
    private TokenOperations tokenOps;
    
    public TokenServiceImpl(TokenOperations tokenOps) {
        this(DEFAULT_TOKEN_CONFIG_PATH, tokenOps);
    }
    
    public TokenServiceImpl(String configPath, TokenOperations tokenOps) {
        Assert.notNull(tokenOps, "tokenOps must not be null.");
        this.tokenConfig = new TokenConfig(configPath);
        this.tokenOps = tokenOps;
    }

    @Override
    public Token get(TokenGetRequest request) {
        Assert.notNull(request, "request must not be null.");
        Optional<Token> tokenOpt = tokenOps.ofKey(new QTokenKey(request.accessKey()));
        // A missing key yields null, not an exception.
        return tokenOpt.orElse(null);
    }

    @Override
    public TokenList list(TokenListRequest request) {
        Assert.notNull(request, "request must not be null.");
        // This is the same filter that clean builds, so with anyTimes() and unlimit(), list shows
        // exactly what clean would remove.
        QToken query = QToken.newBuilder()
                .tenantId(request.tenantId())
                .clientIds(request.clientIds())
                .deviceIds(request.deviceIds())
                .build();
        // The store returns every token that matches the query, and the time window is applied
        // here, inclusive at both ends: with begin 100 and end 200, tokens issued at 100 and at
        // 200 are both kept.
        List<Token> tokens = tokenOps.list(query).stream()
                .filter(token -> token.issuedTime() >= request.begin() && token.issuedTime() <= request.end())
                .collect(Collectors.toList());
        // The total is counted before paging, so it covers the whole window. For example, 25
        // matches with skip 20 and limit 10 give a total of 25 and a page of five tokens.
        return new TokenList(tokens.size(), tokens.stream()
                .skip(request.skip())
                .limit(request.limit())
                .collect(Collectors.toList()));
    }

    @Override
    public Token grant(TokenGrantRequest request) {
        Assert.notNull(request, "request must not be null.");
        long issuedTime = System.currentTimeMillis();
        // With the 30-day default, a token issued at time t expires at t plus 2592000000 ms.
        long expireTime = issuedTime + tokenConfig.tokenSurvivalInterval();
        Token token = Token.newBuilder()
                .randomKeys()
                .tenantId(request.tenantId())
                .clientId(request.clientId())
                .deviceId(request.deviceId())
                .devicePlatform(request.devicePlatform())
                .requestScopes(request.requestScopes())
                .approvedScopes(request.approvedScopes())
                .issuedTime(issuedTime)
                .expireTime(expireTime).build();
        tokenOps.store(token);
        return token;
    }

    @Override
    public void clean(TokenCleanRequest request) {
        Assert.notNull(request, "request must not be null.");
        QToken query = QToken.newBuilder()
                .tenantId(request.tenantId())
                .clientIds(request.clientIds())
                .deviceIds(request.deviceIds())
                .build();        
        // No time window applies, so every token matching the tenant, client ids and device ids is
        // removed whenever it was issued.
        tokenOps.remove(query);
    }

    @Override
    public void destroy(TokenDestroyRequest request) {
        Assert.notNull(request, "request must not be null.");
        // The method returns nothing, so the caller cannot tell whether a token with this key
        // existed.
        tokenOps.remove(new QTokenKey(request.accessKey()));
    }

}
