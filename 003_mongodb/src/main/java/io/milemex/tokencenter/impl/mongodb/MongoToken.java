/*
 * Maps a document in the "tokens" collection to a Token; there is no reverse mapping here, because
 * MongoTokenOperations writes these fields one by one through an upsert, so the field names must
 * match its constants.
 */
package io.milemex.tokencenter.impl.mongodb;

import io.milemex.tokencenter.api.Token;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "tokens")
final class MongoToken {
	@Id
	String id;

	/**
	 * Non-unique index used by lookups and deletes by access key.
	 */
	@Indexed
	String accessKey;

	String refreshKey;

	String tenantId;

	String clientId;

	String deviceId;

	String devicePlatform;

	List<String> requestScopes;

	List<String> approvedScopes;

	long issuedTime;

	long expireTime;

	Token toToken() {
		return Token.newBuilder()
				.keys(accessKey, refreshKey)
				.tenantId(tenantId)
				.clientId(clientId)
				.deviceId(deviceId)
				.devicePlatform(devicePlatform)
				.requestScopes(requestScopes)
				.approvedScopes(approvedScopes)
				.issuedTime(issuedTime)
				.expireTime(expireTime)
				.build();
	}
}
