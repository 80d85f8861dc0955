/*
 * Maps a Ticket to and from a document in the "tickets" collection by copying tenant, client and
 * device ids, the ticket id and both times field by field; the document's own id is never copied
 * in either direction.
 */
package io.milemex.tokencenter.impl.mongodb;

import io.milemex.tokencenter.api.Ticket;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "tickets")
final class MongoTicket {
	@Id
	String id;

	String tenantId;

	String clientId;

	String deviceId;

	/**
	 * Unique index, so the database rejects a second document with the same ticketId.
	 */
	@Indexed(unique = true)
	String ticketId;

	long issuedTime;

	long expireTime;

	Ticket toTicket() {
		return Ticket.newBuilder()
				.tenantId(tenantId)
				.clientId(clientId)
				.deviceId(deviceId)
				.ticketId(ticketId)
				.issuedTime(issuedTime)
				.expireTime(expireTime)
				.build();
	}

	static MongoTicket fromTicket(Ticket ticket) {
		MongoTicket result = new MongoTicket();
		result.tenantId = ticket.tenantId();
		result.clientId = ticket.clientId();
		result.deviceId = ticket.deviceId();
		result.ticketId = ticket.ticketId();
		result.issuedTime = ticket.issuedTime();
		result.expireTime = ticket.expireTime();
		return result;
	}
}
