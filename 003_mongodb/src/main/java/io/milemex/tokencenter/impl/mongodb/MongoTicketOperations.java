/*
 * Stores tickets in MongoDB as MongoTicket documents, and finds and deletes them by the ticketId
 * field rather than by the document id.
 */
package io.milemex.tokencenter.impl.mongodb;

import io.milemex.tokencenter.api.Ticket;
import io.milemex.tokencenter.spi.QTicketId;
import io.milemex.tokencenter.spi.TicketOperations;

import java.util.Optional;

import org.dayatang.utils.Assert;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

public class MongoTicketOperations implements TicketOperations {
	private static final String TICKET_ID = "ticketId";

	private MongoOperations mongoOps;

	public MongoTicketOperations(MongoOperations mongoOps) {
		Assert.notNull(mongoOps, "mongoOps must not be null.");
		this.mongoOps = mongoOps;
	}

	@Override
	public Optional<Ticket> ofTicket(QTicketId idQuery) {
		// findOne yields null when no document matches, and that becomes an empty Optional.
		MongoTicket mongoTicket = mongoOps.findOne(
				Query.query(Criteria.where(TICKET_ID).is(idQuery.ticketId())), MongoTicket.class);
		return Optional.ofNullable(null == mongoTicket ? null : mongoTicket.toTicket());
	}

	@Override
	public void store(Ticket ticket) {
		MongoTicket mongoTicket = MongoTicket.fromTicket(ticket);
		// The mapped document has a null id, so save inserts a new document rather than replacing
		// one with the same ticketId.
		mongoOps.save(mongoTicket);
	}

	@Override
	public Optional<Ticket> remove(QTicketId idQuery) {
		// The ticket is looked up first so the deleted ticket can be returned; an empty result
		// means nothing was removed.
		final Optional<Ticket> ticketOpt = ofTicket(idQuery);
		ticketOpt.ifPresent(ticket -> mongoOps.remove(
				Query.query(Criteria.where(TICKET_ID).is(ticket.ticketId())), MongoTicket.class));
		return ticketOpt;
	}
}
