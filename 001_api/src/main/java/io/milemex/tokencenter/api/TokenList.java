/*
 * Pairs a total count with one list of tokens. totalCount is stored as given and is not derived
 * from tokens.size(). stream, parallelStream and forEach delegate to the list, so they throw
 * NullPointerException when the list is null. Unlike the other types here, it does not implement
 * Serializable.
 */
package io.milemex.tokencenter.api;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

public class TokenList {

    private long totalCount;
    private List<Token> tokens;

    /**
     * 留给框架使用的默认构造器，用户请勿使用
     */
    TokenList() {}

    public TokenList(long totalCount, List<Token> tokens) {
        this.totalCount = totalCount;
        this.tokens = tokens;
    }

    public long totalCount() {
        return totalCount;
    }

    public List<Token> tokens() {
        return tokens;
    }

    public Stream<Token> stream() {
        return tokens.stream();
    }

    public Stream<Token> parallelStream() {
        return tokens.parallelStream();
    }

    public void forEach(Consumer<? super Token> action) {
        tokens.forEach(action);
    }

}
