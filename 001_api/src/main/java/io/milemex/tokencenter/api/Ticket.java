/*
 * Holds a temporary ticket for a tenant, client and device, with its id and issue and expiry
 * times. Fields are read through getters only, and the nested Builder is the only public way to
 * fill them: each builder setter returns the builder for chaining, and build() copies every
 * builder field into a new Ticket. Times are epoch milliseconds, since isExpired compares
 * expireTime with System.currentTimeMillis().
 */
package io.milemex.tokencenter.api;

import java.io.Serializable;

public class Ticket implements Serializable {

    private static final long serialVersionUID = -4066865431973998249L;

    private String tenantId;
    private String clientId;
    private String deviceId;
    private String ticketId;
    private long issuedTime;
    private long expireTime;

    /**
     * 留给框架使用的默认构造方法，用户请使用 {@link Ticket#newBuilder}
     * 创建 Ticket 实例
     */
    @SuppressWarnings("unused")
	Ticket() {}

    /**
     * Copies the builder's values at build time, so changing the builder afterwards does not alter
     * this ticket, and one builder can produce several tickets.
     */
    Ticket(Builder builder) {
        this.tenantId = builder.tenantId;
        this.clientId = builder.clientId;
        this.deviceId = builder.deviceId;
        this.ticketId = builder.ticketId;
        this.issuedTime = builder.issuedTime;
        this.expireTime = builder.expireTime;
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

    public String ticketId() {
        return ticketId;
    }

    public long issuedTime() {
        return issuedTime;
    }

    public long expireTime() {
        return expireTime;
    }

    /**
     * Strictly greater than: with expireTime 1000, the ticket is not expired at 1000 but is at
     * 1001. An unset expireTime stays 0, so such a ticket counts as expired at any time after the
     * epoch.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        String tenantId;
        String clientId;
        String deviceId;
        String ticketId;
        long issuedTime;
        long expireTime;

        /**
         * Package-private, so code outside the package gets builders only through newBuilder().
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

        public Builder ticketId(String ticketId) {
            this.ticketId = ticketId;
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
         * Nothing is validated: unset strings stay null and unset times stay 0.
         */
        public Ticket build() {
            return new Ticket(this);
        }
    }

}
