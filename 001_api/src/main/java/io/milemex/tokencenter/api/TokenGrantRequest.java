/*
 * Carries what a token is granted for: tenant, client, device, device platform, and separate
 * requested and approved scope lists. Unlike the ticket and the get and destroy requests, it has
 * no argument checks. The builder's chained setters collect values, and build() copies them into a
 * new request, so blank or missing fields reach the service as given.
 */
package io.milemex.tokencenter.api;

import java.io.Serializable;
import java.util.List;

public class TokenGrantRequest implements Serializable {

    private static final long serialVersionUID = -9149232075988382865L;

    private String tenantId;
    private String clientId;
    private String deviceId;
    private String devicePlatform;
    private List<String> requestScopes;
    private List<String> approvedScopes;

    /**
     * 留给框架使用的默认构造方法，用户请使用 {@link TokenGrantRequest#newBuilder} 创建实例
     */
    @SuppressWarnings("unused")
	TokenGrantRequest() {}

    /**
     * Copies field references, so the scope lists are shared with the builder and with whoever
     * passed them in.
     */
    TokenGrantRequest(Builder builder) {
        this.tenantId = builder.tenantId;
        this.clientId = builder.clientId;
        this.deviceId = builder.deviceId;
        this.devicePlatform = builder.devicePlatform;
        this.requestScopes = builder.requestScopes;
        this.approvedScopes = builder.approvedScopes;
    }

    public String tenantId() {
        return tenantId;
    }

    public String clientId() {
        return clientId;
    }

    public String deviceId() {
        return deviceId;
    }

    public String devicePlatform() {
        return devicePlatform;
    }

    public List<String> requestScopes() {
        return requestScopes;
    }

    /**
     * Kept apart from requestScopes, and the code does not check how the two lists relate. Either
     * may be null or empty.
     */
    public List<String> approvedScopes() {
        return approvedScopes;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        String tenantId;
        String clientId;
        String deviceId;
        String devicePlatform;
        List<String> requestScopes;
        List<String> approvedScopes;

        /**
         * Package-private, so outside code obtains builders through newBuilder().
         */
        Builder() {}

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder devicePlatform(String devicePlatform) {
            this.devicePlatform = devicePlatform;
            return this;
        }

        public Builder requestScopes(List<String> requestScopes) {
            this.requestScopes = requestScopes;
            return this;
        }

        public Builder approvedScopes(List<String> approvedScopes) {
            this.approvedScopes = approvedScopes;
            return this;
        }

        /**
         * Builds even when nothing was set. In that case every field is null.
         */
        public TokenGrantRequest build() {
            return new TokenGrantRequest(this);
        }

    }

}
