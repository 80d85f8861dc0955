/*
 * Describes a token query: a tenant, optional client and device id lists, paging by skip and
 * limit, and a begin–end time range. There is no no-argument constructor, so instances come only
 * from the builder. Unset values default to null, 0 and 0L, so callers usually set paging with
 * skip/limit or unlimit() and the range with between or anyTimes().
 */
package io.milemex.tokencenter.api;

import java.io.Serializable;
import java.util.List;

public class TokenListRequest implements Serializable {

    private static final long serialVersionUID = -7717810752289781631L;

    private String tenantId;
    private List<String> clientIds;
    private List<String> deviceIds;
    private int skip;
    private int limit;
    private long begin;
    private long end;

    /**
     * Copies the builder's values, sharing its id list references.
     */
    TokenListRequest(Builder builder) {
        this.tenantId = builder.tenantId;
        this.clientIds = builder.clientIds;
        this.deviceIds = builder.deviceIds;
        this.skip = builder.skip;
        this.limit = builder.limit;
        this.begin = builder.begin;
        this.end = builder.end;
    }

    public String tenantId() {
        return tenantId;
    }

    public List<String> clientIds() {
        return clientIds;
    }

    public List<String> deviceIds() {
        return deviceIds;
    }

    public int skip() {
        return skip;
    }

    public int limit() {
        return limit;
    }

    public long begin() {
        return begin;
    }

    public long end() {
        return end;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        String tenantId;
        List<String> clientIds;
        List<String> deviceIds;
        int skip;
        int limit;
        long begin;
        long end;

        Builder() {}

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder clientIds(List<String> clientIds) {
            this.clientIds = clientIds;
            return this;
        }

        public Builder deviceIds(List<String> deviceIds) {
            this.deviceIds = deviceIds;
            return this;
        }

        /**
         * Stored without a range check, so a negative skip passes through unchanged.
         */
        public Builder skip(int skip) {
            this.skip = skip;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Sets skip to 0 and limit to Integer.MAX_VALUE (2147483647). A skip set earlier is
         * overwritten.
         */
        public Builder unlimit() {
            return skip(0).limit(Integer.MAX_VALUE);
        }

        /**
         * Stores both bounds without ordering them, so between(2000, 1000) keeps begin 2000 and
         * end 1000.
         */
        public Builder between(long begin, long end) {
            this.begin = begin;
            this.end = end;
            return this;
        }

        /**
         * Uses the widest long range, Long.MIN_VALUE to Long.MAX_VALUE, so every possible long
         * timestamp lies within it.
         */
        public Builder anyTimes() {
            return between(Long.MIN_VALUE, Long.MAX_VALUE);
        }

        public TokenListRequest build() {
            return new TokenListRequest(this);
        }

    }

}
