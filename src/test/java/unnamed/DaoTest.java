package unnamed;

import com.evbevan.quicknote.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAOs on the app's own schema, and the sync queue rows each change leaves. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
  /** A signed-in account: its changes are queued for upload (the guest, 1, queues none). */
  private static final Long AID = 5L;
  private Context app;
  private AppComponents db;

  @Before
  public void freshInstall() throws Exception {
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
    db = AppComponents.getInstance(app);
  }

  private Long note(Long cid, String text, Long serverId) {
    Note note = TestApp.note(AID, cid, text, System.currentTimeMillis());
    note.setNid(serverId);
    return db.getNoteDao().insertNote(note);
  }

  private Long attach(Long nid, int type, String path) {
    Attach attach = new Attach();
    attach.setAid(AID);
    attach.setNid(nid);
    attach.setAttachId(0L);
    attach.setAttachType(type);
    attach.setAttachPath(path);
    return db.getAttachDao().insert(attach);
  }

  private boolean queued(Long target, int type) {
    return db.getSyncDao().findByAidAndTargetAndType(AID, target, type, 1) != null;
  }

  @Test
  public void noteWithAttachmentsAndReminderReadsBack() {
    Long cid = db.getCategoryDao().createCategory("Work", AID).getId();
    Long nid = note(cid, "hello", 0L);
    Long image = attach(nid, 3, "/sdcard/a.jpg");
    attach(nid, 4, "/sdcard/b.amr");
    db.getNoteDao().updateAttachAndFlag(nid, image, 1);
    Remind remind = new Remind();
    remind.setAid(AID);
    remind.setNid(nid);
    remind.setMoment(123456789L);
    remind.setStatus(1);
    db.getSyncStateDao().insertAndSync(remind, true);

    Note back = db.getNoteDao().findByIdWithRelations(nid);
    assertEquals("hello", back.getContent());
    assertEquals("/sdcard/a.jpg", back.getAttachEntity().getAttachPath());
    assertEquals(2, db.getAttachDao().listByNid(nid).size());
    assertEquals(Long.valueOf(123456789L), db.getSyncStateDao().findByNid(nid).getMoment());
    assertTrue(queued(remind.getId(), 16));
    remind.setMoment(123456790L); // changed, still without a sound of its own
    db.getSyncStateDao().updateFields(remind);
    assertEquals("", db.getSyncStateDao().findByNid(nid).getVoiceUrl());
  }

  @Test
  public void categoryCreatedRenamedCountedAndDeleted() {
    CategoryDao categories = db.getCategoryDao();
    Category shop = categories.createCategory("Shop", AID);
    assertEquals(shop.getId(), categories.createCategory("Shop", AID).getId());
    assertTrue(queued(shop.getId(), 7));

    categories.updateCategory(shop.getId(), "Shopping", "#FF0000");
    assertEquals("Shopping", categories.findById(shop.getId()).getName());

    Long nid = note(shop.getId(), "milk", 0L);
    int count = -1;
    for (Object row : (List<?>) categories.getCategoryListMap(AID).get("list")) {
      Map<?, ?> map = (HashMap<?, ?>) row;
      if (shop.getId().equals(map.get("id"))) {
        count = (Integer) map.get("noteCount");
      }
    }
    assertEquals(1, count);

    categories.deleteCategory(db, AID, shop.getId());
    assertNull(categories.findById(shop.getId()));
    assertEquals(nid, db.getNoteDao().findDeletedNotes(AID).get(0).getId());
  }

  @Test
  public void trashAndRestoreQueueTheirSyncRows() {
    Long cid = db.getCategoryDao().createCategory("Work", AID).getId();
    Long nid = note(cid, "to the bin", 77L);
    Long voice = attach(nid, 4, "/sdcard/b.amr");

    db.getNoteDao().deleteNote(AID, nid);
    assertEquals(1, db.getNoteDao().findDeletedNotes(AID).size());
    assertTrue(queued(77L, 3));

    db.getNoteDao().restoreNote(AID, nid);
    assertTrue(db.getNoteDao().findDeletedNotes(AID).isEmpty());
    assertNotNull(db.getNoteDao().findActiveById(nid));
    assertTrue(queued(nid, 1));
    assertTrue(queued(voice, 4));
  }

  /**
   * A note change made while the sync thread is inside a transaction waits for it and does not block it (the note
   * DAO once held the database object's own lock while it waited for the connection: both threads hung).
   */
  @Test
  public void noteChangeDuringTheSyncThreadsTransactionEndsWithIt() throws Exception {
    Long cid = db.getCategoryDao().createCategory("Work", AID).getId();
    Long other = db.getCategoryDao().createCategory("Home", AID).getId();
    Long nid = note(cid, "hello", 0L);
    SQLiteDatabase database = DatabaseProvider.getHelper(app).getWritableDatabase();
    Thread mover = new Thread(() -> db.getNoteDao().moveToCategory(nid, other, cid));
    Thread sync = new Thread(() -> {
      database.beginTransaction();
      try {
        mover.start();
        while (mover.getState() != Thread.State.WAITING && mover.getState() != Thread.State.TIMED_WAITING) Thread.yield();
        database.execSQL("update t3 set t1=t1 where id=?", new Object[] {nid}); // the transaction's next statement
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    });
    sync.start();
    sync.join(10000);
    mover.join(10000);
    assertFalse("deadlock", sync.isAlive() || mover.isAlive());
    assertEquals(other, db.getNoteDao().findById(nid).getCategoryId());
  }
}
