/*
 * Names the tenant, client and device a ticket is granted for. The public constructor checks each
 * of the three with Assert.notBlank, in the order tenant, client, device, before any field is
 * assigned.
 */
package io.milemex.tokencenter.api;

import java.io.Serializable;

import org.dayatang.utils.Assert;

public class TicketGrantRequest implements Serializable {

    private static final long serialVersionUID = 4078714444332580455L;

    private String tenantId;
    private String clientId;
    private String deviceId;

    /**
     * 留给 Service 实现使用的构造方法，用户请勿直接使用
     */
    TicketGrantRequest() {}

    public TicketGrantRequest(String tenantId, String clientId, String deviceId) {
        Assert.notBlank(tenantId, "tenantId must not be null or empty.");
        Assert.notBlank(clientId, "clientId must not be null or empty.");
        Assert.notBlank(deviceId, "deviceId must not be null or empty.");

        this.tenantId = tenantId;
        this.clientId = clientId;
        this.deviceId = deviceId;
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

}
