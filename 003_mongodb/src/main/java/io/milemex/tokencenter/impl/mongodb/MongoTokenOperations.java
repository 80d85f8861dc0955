/*
 * Keeps tokens in MongoDB as MongoToken documents. store upserts one document per tenant, client
 * and device; ofKey finds a token by access key; list filters by tenant plus sets of clients and
 * devices, newest first. Both remove variants reuse these lookups to collect the matching tokens,
 * delete them by access key, and return what was found. The string constants must match
 * MongoToken's field names.
 */
package io.milemex.tokencenter.impl.mongodb;

import io.milemex.tokencenter.api.Token;
import io.milemex.tokencenter.spi.QToken;
import io.milemex.tokencenter.spi.QTokenKey;
import io.milemex.tokencenter.spi.TokenOperations;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.dayatang.utils.Assert;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public final class MongoTokenOperations implements TokenOperations {
	private static final String TENANT_ID = "tenantId";

	private static final String CLIENT_ID = "clientId";

	private static final String DEVICE_ID = "deviceId";

	private static final String DEVICE_PLATFORM = "devicePlatform";

	private static final String ACCESS_KEY = "accessKey";

	private static final String REFRESH_KEY = "refreshKey";

	private static final String REQUEST_SCOPES = "requestScopes";

	private static final String APPROVED_SCOPES = "approvedScopes";

	private static final String ISSUED_TIME = "issuedTime";

	private static final String EXPIRE_TIME = "expireTime";

	/**
	 * Sorts by issuedTime descending, so list returns the newest token first.
	 */
	private static final Sort SORT = new Sort(Sort.Direction.DESC, ISSUED_TIME);

	private MongoOperations mongoOps;

	public MongoTokenOperations(MongoOperations mongoOps) {
		Assert.notNull(mongoOps, "mongoOps must not be null.");
		this.mongoOps = mongoOps;
	}

	@Override
	public Optional<Token> ofKey(QTokenKey keyQuery) {
		Query mQuery = Query.query(Criteria.where(ACCESS_KEY)
				.is(keyQuery.accessKey()));
		MongoToken mongoToken = mongoOps.findOne(mQuery, MongoToken.class);
		return Optional.ofNullable(null == mongoToken ? null : mongoToken.toToken());
	}

	@Override
	public List<Token> list(QToken query) {
		// Example: tenant "t1", clients ["a","b"] and devices ["d1"] match t1's tokens for client
		// a or b on device d1; an empty clients or devices list matches nothing.
		Query mQuery = Query.query(Criteria.where(TENANT_ID).is(query.tenantId())
				.and(CLIENT_ID).in(query.clientIds())
				.and(DEVICE_ID).in(query.deviceIds()));
		List<MongoToken> tokens = mongoOps.find(mQuery.with(SORT), MongoToken.class);
		return tokens.stream().map(MongoToken::toToken).collect(Collectors.toList());
	}

	@Override
	public void store(Token token) {
		// Every field is set, so an existing document for the same triple gets new keys, scopes
		// and times in full.
		Update update = Update.update(TENANT_ID, token.tenantId())
				.set(CLIENT_ID, token.clientId())
				.set(DEVICE_ID, token.deviceId())
				.set(DEVICE_PLATFORM, token.devicePlatform())
				.set(ACCESS_KEY, token.accessKey())
				.set(REFRESH_KEY, token.refreshKey())
				.set(REQUEST_SCOPES, token.requestScopes())
				.set(APPROVED_SCOPES, token.approvedScopes())
				.set(ISSUED_TIME, token.issuedTime())
				.set(EXPIRE_TIME, token.expireTime());
		// Matching on tenant, client and device keeps one stored token per client on a device;
		// storing again overwrites it, and otherwise a new document is inserted.
		Query mQuery = Query.query(Criteria.where(TENANT_ID).is(token.tenantId())
				.and(CLIENT_ID).is(token.clientId())
				.and(DEVICE_ID).is(token.deviceId()));
		mongoOps.upsert(mQuery, update, MongoToken.class);
	}

	@Override
	public Optional<Token> remove(QTokenKey keyQuery) {
		Optional<Token> tokenOpt = ofKey(keyQuery);
		tokenOpt.ifPresent(token -> {
			Query mQuery = Query.query(Criteria.where(ACCESS_KEY)
					.is(token.accessKey()));
			mongoOps.remove(mQuery, MongoToken.class);
		});
		return tokenOpt;
	}

	@Override
	public List<Token> remove(QToken query) {
		// Deletes by the collected access keys instead of re-running the filter, so the returned
		// list is what the filter matched at lookup.
		List<Token> tokens = list(query);
		List<String> tokenKeys = tokens.stream().map(Token::accessKey).collect(Collectors.toList());
		// Skips the delete call when nothing matched.
		if (!tokenKeys.isEmpty()) {
			mongoOps.remove(Query.query(Criteria.where(ACCESS_KEY).in(tokenKeys)), MongoToken.class);
		}
		return tokens;
	}
}
