/*
 * Runs the StorageJobs tests on MongoTicketOperations and MongoTokenOperations against an
 * in-memory mongo-java-server. One server and one MongoTemplate are shared by every test in the
 * class, and nothing is cleared between tests. Isolation comes from the random tenant that
 * StorageJobs creates for each test.
 */
package io.milemex.tokencenter.example;

import io.milemex.tokencenter.impl.mongodb.MongoTicketOperations;
import io.milemex.tokencenter.impl.mongodb.MongoTokenOperations;
import io.milemex.tokencenter.spi.TicketOperations;
import io.milemex.tokencenter.spi.TokenOperations;

import java.net.InetSocketAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.springframework.data.mongodb.core.MongoTemplate;

public class MongoStorageTest extends StorageJobs {

    private static MongoServer server;
    private static MongoTemplate mongo;

    @BeforeClass
    public static void startServer() {
        server = new MongoServer(new MemoryBackend());
        // bind() with no address takes a free port, so the Mongo URI is built from the bound
        // address rather than a fixed port.
        InetSocketAddress address = server.bind();
        mongo = Example.mongoTemplate("mongodb://localhost:" + address.getPort() + "/tokencenter");
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server, and with it all stored data, once the class's tests are done.
        server.shutdownNow();
    }

    @Override
    protected TicketOperations ticketOperations() {
        return new MongoTicketOperations(mongo);
    }

    @Override
    protected TokenOperations tokenOperations() {
        return new MongoTokenOperations(mongo);
    }

}
