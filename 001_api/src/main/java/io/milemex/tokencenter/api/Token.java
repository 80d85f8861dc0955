/*
 * Holds an access token: its access and refresh keys, owner tenant, client and device, device
 * platform, requested and approved scope lists, and issue and expiry times in epoch milliseconds.
 * As with the other value classes here, there are only getters, and the Builder fills a new
 * instance through build(). randomKeys() can generate both keys. Scope lists pass by reference
 * from the builder into the token and back out of the getters.
 */
package io.milemex.tokencenter.api;

import io.atworkcommons.UUIDGenerator;

import java.io.Serializable;
import java.util.List;

/**
 * 访问令牌 Value Object，本身不具有修改方法，外部可以通过 Builder 来
 * 创建自己想要的实例，不要使用反射（虽然 Java 的反射可以轻松修改 final 字段）
 * 等黑魔法去修改其字段的数据，请不要使用除文档中提到的构造方法以外的任何手段
 * 来创建其实例
 */
public class Token implements Serializable {

    private static final long serialVersionUID = -7946223133184361699L;

    private String accessKey;
    private String refreshKey;
    private String tenantId;
    private String clientId;
    private String deviceId;
    private String devicePlatform;
    private List<String> requestScopes;
    private List<String> approvedScopes;
    private long issuedTime;
    private long expireTime;

    /**
     * 留给框架使用的默认构造方法，用户请使用 {@link Token#newBuilder}
     * 创建 Token 实例
     */
    @SuppressWarnings("unused")
	Token() {}

    /**
     * Copies each builder field once. The scope lists are the same list objects the builder holds,
     * not copies.
     */
    Token(Builder builder) {
        this.accessKey = builder.accessKey;
        this.refreshKey = builder.refreshKey;
        this.tenantId = builder.tenantId;
        this.clientId = builder.clientId;
        this.deviceId = builder.deviceId;
        this.devicePlatform = builder.devicePlatform;
        this.requestScopes = builder.requestScopes;
        this.approvedScopes = builder.approvedScopes;
        this.issuedTime = builder.issuedTime;
        this.expireTime = builder.expireTime;
    }

    public String accessKey() {
        return accessKey;
    }

    public String refreshKey() {
        return refreshKey;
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

    /**
     * Returns the stored list itself, so a caller that changes it, if it is mutable, changes what
     * this token reports.
     */
    public List<String> requestScopes() {
        return requestScopes;
    }

    public List<String> approvedScopes() {
        return approvedScopes;
    }

    public long issuedTime() {
        return issuedTime;
    }

    public long expireTime() {
        return expireTime;
    }

    /**
     * Same rule as the ticket: valid up to and including expireTime. An unset expireTime of 0
     * reads as expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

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

        Builder() {}

        /**
         * Sets both keys in one call, so they are always supplied together.
         */
        public Builder keys(String accessKey, String refreshKey) {
            this.accessKey = accessKey;
            this.refreshKey = refreshKey;
            return this;
        }

        /**
         * Calls UUIDGenerator.nextUUID() separately for each key and strips every '-' from each
         * result. The refresh key therefore does not depend on the access key. A later keys(...)
         * call replaces both values.
         */
        public Builder randomKeys() {
            String accessKey = UUIDGenerator.nextUUID().replaceAll("-", "");
            String refreshKey = UUIDGenerator.nextUUID().replaceAll("-", "");
            return keys(accessKey, refreshKey);
        }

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

        public Builder issuedTime(long issuedTime) {
            this.issuedTime = issuedTime;
            return this;
        }

        public Builder expireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        /**
         * No validation: a token built without keys has null access and refresh keys, and unset
         * times are 0.
         */
        public Token build() {
            return new Token(this);
        }

    }



}
