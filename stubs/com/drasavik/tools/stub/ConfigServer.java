// Plain stand-in for the app's remote config server: serves a JSON file on this machine; not the
// real server.
package com.drasavik.tools.stub;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;

/** Serves a JSON file's bytes at {@code /latest2.php} on 127.0.0.1. */
public final class ConfigServer {
  /** The path the app requests. */
  public static final String PATH = "/latest2.php";

  private ConfigServer() {
  }

  /**
   * Starts the server on 127.0.0.1 at the given port (0: any free port). The file is read on each
   * request; a missing file answers 404. Stop it with {@code server.stop(0)}.
   */
  public static HttpServer start(String jsonPath, int port) throws IOException {
    HttpServer server =
        HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.createContext(PATH, exchange -> {
      byte[] body;
      int status = 200;
      try {
        body = Files.readAllBytes(Paths.get(jsonPath));
      } catch (NoSuchFileException e) {
        body = new byte[0];
        status = 404;
      }
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  /** The config URL of a started server, e.g. {@code http://127.0.0.1:8080/latest2.php}. */
  public static String url(HttpServer server) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
  }

  /** Args: the JSON file, then the port (default 0). Runs until the process is stopped. */
  public static void main(String[] args) throws IOException {
    HttpServer server = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
    System.out.println("Config server: " + url(server));
  }
}
