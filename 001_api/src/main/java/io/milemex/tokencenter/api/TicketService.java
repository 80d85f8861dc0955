package io.milemex.tokencenter.api;

/**
 * grant takes tenant, client and device ids; get looks a ticket up by ticketId only.
 */
public interface TicketService {

    /**
     * 颁发临时票据
     * @param request 颁发票据请求
     * @return Ticket 票据
     */
    Ticket grant(TicketGrantRequest request);

    /**
     * 获取临时票据
     * @param request 获取请求
     * @return Ticket 票据
     */
    Ticket get(TicketGetRequest request);

}
