package com.evbevan.quicknote;

import java.net.URI;
import stubserver.Server;

/**
 * Starts the replacement server (stubs/server) once, on the port of the system property quicknote.server. A test
 * sandbox of its own loads this class again: there the server already runs, and ensure() returns null.
 */
public final class TestServer {
  private static Server server;

  private TestServer() {}

  public static synchronized Server ensure() {
    if (server == null && System.getProperties().putIfAbsent("stubserver.running", "yes") == null) {
      server = Server.start(URI.create(System.getProperty("quicknote.server")).getPort());
      // For tests of another sandbox, whose Server class is not this one (read it by reflection).
      System.getProperties().put("stubserver.instance", server);
    }
    return server;
  }
}
