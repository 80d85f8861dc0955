// Stand-in for a MongoDB server, which can't be installed here: the in-memory server of
// de.bwaldvogel's mongo-java-server on localhost:27017, running until it is stopped.
package io.milemex.tokencenter.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public final class MongoStandIn {

    private MongoStandIn() {}

    public static void main(String[] args) throws InterruptedException {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("localhost", 27017);
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
        System.out.println("MongoDB stand-in listening on localhost:27017; stop it with Ctrl+C");
        Thread.currentThread().join();
    }

}
