/*
 * Storage contract for tokens: single-token lookup and removal go by QTokenKey, while bulk listing
 * and removal take a QToken filter.
 */
package io.milemex.tokencenter.spi;

import io.milemex.tokencenter.api.Token;

import java.util.List;
import java.util.Optional;

/**
 * Token Service Provider
 */
public interface TokenOperations {

	Optional<Token> ofKey(QTokenKey tokenKey);

	List<Token> list(QToken filter);

	void store(Token token);

	Optional<Token> remove(QTokenKey tokenKey);

	/**
	 * Bulk removal returns the tokens it removed.
	 */
	List<Token> remove(QToken filter);

}
