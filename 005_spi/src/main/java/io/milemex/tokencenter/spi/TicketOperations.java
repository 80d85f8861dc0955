/*
 * Storage contract for tickets: store one, then fetch or remove it by QTicketId.
 */
package io.milemex.tokencenter.spi;

import io.milemex.tokencenter.api.Ticket;

import java.util.Optional;

public interface TicketOperations {

	Optional<Ticket> ofTicket(QTicketId ticketId);

	void store(Ticket ticket);

	Optional<Ticket> remove(QTicketId ticketId);
}
