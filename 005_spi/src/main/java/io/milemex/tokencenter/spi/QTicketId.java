/*
 * Immutable wrapper holding one ticket identifier string for lookups.
 */
package io.milemex.tokencenter.spi;

public class QTicketId {

	private final String ticketId;

	public QTicketId(String ticketId) {
		super();
		this.ticketId = ticketId;
	}

	public String ticketId() {
		return ticketId;
	}

}
