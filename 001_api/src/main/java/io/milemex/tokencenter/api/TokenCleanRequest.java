/*
 * Describes a batch clean as a tenant plus lists of client and device ids. The builder accepts
 * each list either as varargs or as a List, and build() copies the current builder values into a
 * new request.
 */
package io.milemex.tokencenter.api;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class TokenCleanRequest implements Serializable {

    private static final long serialVersionUID = 6366659483558877862L;

    private String tenantId;
    private List<String> clientIds;
    private List<String> deviceIds;

    /**
     * 留给框架使用的默认构造方法，用户请使用 {@link TokenCleanRequest#newBuilder} 创建 TokenCleanRequest 实例
     */
    @SuppressWarnings("unused")
	TokenCleanRequest() {}

    /**
     * Stores the builder's list references directly, so the request shares those lists with the
     * builder.
     */
    TokenCleanRequest(Builder builder) {
        this.tenantId = builder.tenantId;
        this.clientIds = builder.clientIds;
        this.deviceIds = builder.deviceIds;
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

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        String tenantId;
        List<String> clientIds;
        List<String> deviceIds;

        Builder() {}

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        /**
         * Arrays.asList wraps the array in a fixed-size list backed by it: add or remove on the
         * stored list throws UnsupportedOperationException. A call with no arguments stores an
         * empty list, not null.
         */
        public Builder clientIds(String... clientIds) {
            return clientIds(Arrays.asList(clientIds));
        }

        /**
         * Whichever overload runs last replaces the earlier value. A list passed here is stored as
         * given, including null.
         */
        public Builder clientIds(List<String> clientIds) {
            this.clientIds = clientIds;
            return this;
        }

        public Builder deviceIds(String... deviceIds) {
            return deviceIds(Arrays.asList(deviceIds));
        }

        public Builder deviceIds(List<String> deviceIds) {
            this.deviceIds = deviceIds;
            return this;
        }

        public TokenCleanRequest build() {
            return new TokenCleanRequest(this);
        }
    }

}
