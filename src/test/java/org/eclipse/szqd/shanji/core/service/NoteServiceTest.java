package org.eclipse.szqd.shanji.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.NoteListResult;
import org.eclipse.szqd.shanji.core.client.ShanJiClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client's own reply handling: hand parsing of /si/fni, and a reply that is not HTTP 200. */
@RunWith(RobolectricTestRunner.class)
public class NoteServiceTest {
  private static final String NOTE = "{\"id\":7,\"aid\":3,\"createTime\":10,\"updateTime\":20,"
      + "\"eventDate\":0,\"ctype\":1,\"cid\":5,\"digest\":\"hi\",\"ver\":2,\"wc\":2,\"first\":0,"
      + "\"firstSize\":0,\"order1\":1,\"order2\":1,\"remind\":0,\"cattr\":\"\",\"device\":\"d\","
      + "\"pos\":\"p\",\"size\":2,\"status\":0,\"content\":\"hi there\"}";
  private static final String ATTACH = "{\"id\":9,\"content\":\"\",\"updateTime\":21,\"nid\":7,"
      + "\"ctype\":2,\"aid\":3,\"suffix\":\"jpg\",\"oldName\":\"a.jpg\",\"size\":100}";

  private HttpServer server;
  private int status;
  private String body;
  private NoteService service;

  @Before
  public void start() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    service = new NoteService(new ShanJiClient("127.0.0.1", server.getAddress().getPort(), "http"));
  }

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void fniReplyWithEveryKeyGivesTheNotesWithTheirAttachments() throws Exception {
    status = 200;
    body = "{\"result\":100,\"list\":[" + NOTE + "],\"item_7\":[" + ATTACH + "]}";
    NoteListResult result = service.getAllCreateNoteByNid("t", 3L, "0", true);
    assertEquals(100, result.getResult());
    Note note = result.getNotes().get(0);
    assertEquals(Long.valueOf(7), note.getNid());
    assertEquals("hi there", note.getContent());
    assertEquals(Long.valueOf(9), note.getAttachs().get(0).getAttachId());
    assertNull(note.getAttachs().get(0).getId());
  }

  @Test
  public void fniReplyMissingOneKeyGivesNull() throws Exception {
    status = 200;
    body = "{\"result\":100,\"list\":[" + NOTE.replace("\"wc\":2,", "") + "]}";
    assertNull(service.getAllCreateNoteByNid("t", 3L, "0", false));
    body = "{\"result\":100,\"list\":[" + NOTE + "],\"item_7\":[" + ATTACH.replace("\"suffix\":\"jpg\",", "") + "]}";
    assertNull(service.getAllCreateNoteByNid("t", 3L, "0", false));
  }

  @Test
  public void replyThatIsNotHttp200IsEmpty() throws Exception {
    status = 500;
    body = "{\"result\":100,\"list\":[]}";
    ShanJiClient client = new ShanJiClient("127.0.0.1", server.getAddress().getPort(), "http");
    assertEquals("", client.httpPost("/si/fni", new HashMap<>()));
    assertNull(service.getAllCreateNoteByNid("t", 3L, "0", false));
  }
}
