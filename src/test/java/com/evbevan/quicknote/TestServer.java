package com.evbevan.quicknote;

import java.net.URI;
import stubserver.Server;

/** Starts the replacement server (stubs/server) once, on the port of the system property quicknote.server. */
public final class TestServer {
  private static Server server;

  private TestServer() {}

  public static synchronized Server ensure() {
    if (server == null) {
      server = Server.start(URI.create(System.getProperty("quicknote.server")).getPort());
    }
    return server;
  }
}
