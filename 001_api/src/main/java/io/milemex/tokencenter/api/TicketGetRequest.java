/*
 * Wraps the id of the ticket to look up; the public constructor checks it with Assert.notBlank
 * before storing it.
 */
package io.milemex.tokencenter.api;

import java.io.Serializable;

import org.dayatang.utils.Assert;

public class TicketGetRequest implements Serializable {

    private static final long serialVersionUID = -4596487066999084524L;

    private String ticketId;

    /**
     * 留给 Service 实现使用的构造方法，用户请勿直接使用
     */
    TicketGetRequest() {}

    public TicketGetRequest(String ticketId) {
        Assert.notBlank(ticketId, "ticketId must not be null.");
        this.ticketId = ticketId;
    }

    public String ticketId() {
        return ticketId;
    }

}
