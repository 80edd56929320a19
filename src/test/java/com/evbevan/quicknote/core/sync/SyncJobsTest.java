package com.evbevan.quicknote.core.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle600ms;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.szqd.quicknote.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;
import org.eclipse.szqd.shanji.core.Sync;
import org.eclipse.szqd.shanji.core.service.RegisterService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppComponents;
import unnamed.DatabaseProvider;
import unnamed.FileUtils;
import unnamed.GlobalState;
import unnamed.ShanjiDbHelper;
import unnamed.SyncFactory;

/**
 * Cloud sync between two installs (two databases) signed in to one account on the replacement server.
 * The sync service runs when and as the app starts it (startService from the home screen's network receiver, the
 * change queue and the settings button).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SyncJobsTest {
  private static final String PW = "secret12";
  private static final Random RANDOM = new Random();
  private Application app;
  private final Map<String, ShanjiDbHelper> devices = new HashMap<>();
  private ActivityController<HomeActivity> home;
  private ServiceController<SyncTaskService> service;
  private int starts;

  @Before
  public void setUp() {
    TestServer.ensure();
    app = RuntimeEnvironment.getApplication();
    // The system's sticky connectivity broadcast, which a receiver registered for it gets at once.
    app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @After
  public void tearDown() throws Exception {
    leave();
    useDatabase(null); // the next test opens a fresh one
  }

  // --- the jobs ---

  @Test
  public void job1_noteWithAttachmentReachesTheOtherInstall() throws Exception {
    String account = register();
    open("a", account);
    File photo = new File(FileUtils.getDirectory(app, "images"), "photo.jpg");
    Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
    long id = addNote("with a photo", photo);
    syncUntil(() -> note(id).getNid() > 0);

    open("b", account);
    syncUntil(() -> find("with a photo") != null && attachOf(find("with a photo")).getAttachPath() != null);
    assertTrue(shown(categories().get(0).getName()).contains("with a photo"));
    Attach copy = attachOf(find("with a photo"));
    assertNotEquals(photo.getPath(), copy.getAttachPath());
    assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(copy.getAttachPath()).toPath()));
  }

  @Test
  public void job2_editMovePinCompleteAndDeleteReachTheOtherInstall() throws Exception {
    String account = register();
    open("a", account);
    long first = addNote("first", null), second = addNote("second", null), third = addNote("third", null);
    syncUntil(() -> note(first).getNid() > 0 && note(second).getNid() > 0 && note(third).getNid() > 0);
    open("b", account);
    syncUntil(() -> find("third") != null);

    open("a", account);
    Category start = categories().get(0), other = categories().get(1);
    c().getNoteDao().updateAbstract(first, "first, edited", 13); // the note editor on close (op 2)
    SyncFactory.createSync(app, 2, first);
    c().getNoteDao().moveToCategory(first, other.getId(), start.getId()); // the editor's move (op 14)
    SyncFactory.createSync(app, 14, first);
    c().getNoteDao().setCompleted(aid(), first, true, false); // the list's swipe
    c().getNoteDao().setNoteTop(second, start.getId()); // the editor's pin (op 11)
    SyncFactory.createSync(app, 11, second);
    c().getNoteDao().deleteNote(aid(), third); // the list's swipe to the trash
    syncUntil(() -> true);

    open("b", account);
    syncUntil(() -> find("first, edited") != null && find("third") == null);
    Note edited = find("first, edited");
    assertEquals(other.getName(), c().getCategoryDao().findById(edited.getCategoryId()).getName());
    assertEquals(1, edited.getIsCompleted());
    assertTrue(find("second").getCategorySort() > 0);
  }

  @Test
  public void job3_categoryCreateRenameReorderAndDeleteReachTheOtherInstall() throws Exception {
    String account = register();
    open("a", account);
    open("b", account);
    open("a", account);
    Category made = new Category(); // the category editor (EditCategoryFragment.saveCategory)
    made.setName("trips");
    made.setColor("#3366cc");
    made.setStype(0);
    made.setAid(aid());
    made.setSeq(c().getCategoryDao().nextSeq(aid()));
    c().getCategoryDao().insert(made);
    queue(7, made.getId());
    syncUntil(() -> c().getCategoryDao().findById(made.getId()).getSid() > 0);
    c().getCategoryDao().updateCategory(made.getId(), "journeys", made.getColor());
    queue(8, made.getId());
    List<HashMap> order = new ArrayList<>(); // the category list after a drag: the new one first
    order.add(new HashMap<>(Map.of("id", made.getId())));
    for (Category cat : categories()) if (!cat.getId().equals(made.getId())) order.add(new HashMap<>(Map.of("id", cat.getId())));
    c().getCategoryDao().saveCategoryOrder(order);
    String gone = categories().get(1).getName(), kept = categories().get(2).getName();
    c().getCategoryDao().deleteCategory(c(), aid(), categories().get(1).getId()); // the editor's delete
    syncUntil(() -> true);

    open("b", account);
    syncUntil(() -> category("journeys") != null && category(gone) == null);
    assertTrue(category("journeys").getSeq() < category(kept).getSeq());
    assertEquals("#3366cc", category("journeys").getColor().toLowerCase());
    assertEquals(null, category("trips"));
  }

  @Test
  public void job4_reminderSetOnOneIsSetOnTheOther() throws Exception {
    String account = register();
    open("a", account);
    long id = addNote("call mum", null);
    syncUntil(() -> note(id).getNid() > 0);
    open("b", account);
    syncUntil(() -> find("call mum") != null);

    open("a", account);
    Remind remind = new Remind(); // the reminder screen (RemindActivity) for a note of the list
    remind.setStatus(1);
    remind.setMoment(3012311830L);
    remind.setUpdateTime(System.currentTimeMillis());
    remind.setNid(id);
    remind.setAid(aid());
    c().getSyncStateDao().insertAndSync(remind, true);
    syncUntil(() -> c().getSyncStateDao().findById(remind.getId()).getRid() > 0);

    open("b", account);
    syncUntil(() -> c().getSyncStateDao().findByNid(find("call mum").getId()) != null);
    Remind copy = c().getSyncStateDao().findByNid(find("call mum").getId());
    assertEquals(3012311830L, (long) copy.getMoment());
    assertEquals(1, copy.getStatus());
  }

  @Test
  public void job5_syncButtonNetworkReturnAndTokenRenewal() throws Exception {
    String account = register();
    open("a", account);
    setNetwork(false);
    long id = addNote("offline", null);
    settingsSync();
    assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
    assertEquals(0L, (long) note(id).getNid());
    setNetwork(true);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    syncUntil(() -> note(id).getNid() > 0);

    // a phone on Wi-Fi that has no mobile radio is online too
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    shadowOf(cm).setActiveNetworkInfo(wifi);
    ShadowToast.reset();
    settingsSync();
    assertNotEquals("网络未连接", ShadowToast.getTextOfLatestToast());

    String token = c().account.getToken();
    expireTokens();
    long later = addNote("later", null);
    syncUntil(() -> note(later).getNid() > 0);
    assertNotEquals(token, c().account.getToken());

    devices.get("a").getWritableDatabase().execSQL("update t1 set p='wrong'");
    c().refreshAccount();
    expireTokens();
    settingsSync();
    waitUntil(() -> { pump(); return service == null; });
    Intent again = started(i -> i.getBooleanExtra("intent_login", false));
    assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
    leave();
    home = Robolectric.buildActivity(HomeActivity.class, again).setup();
    idle600ms();
    assertNotNull(started(i -> i.getComponent().getClassName().equals(LoginActivity.class.getName())));
  }

  // --- the rules the jobs rest on ---

  /** An install skips its own changes in the change log, also those sent with a renewed token. */
  @Test
  public void ownChangesAreNotPulledBackAfterTokenRenewals() throws Exception {
    open("a", register());
    long id = addNote("v1", null);
    syncUntil(() -> note(id).getNid() > 0);
    expireTokens();
    edit(id, "v2"); // sent with the first renewed token
    expireTokens();
    edit(id, "v3"); // sent with the second one
    edit(id, "v4"); // the next round pulls the log with v2 and v3 in it
    assertEquals("v4", note(id).getContent());
  }

  // --- the user's changes, made as the app's screens make them ---

  /** A photo note, as the image picker stores it (ImageGridFragment): the note, its attachment, sync types 1 and 4. */
  private long addNote(String text, File image) {
    Long aid = aid();
    Long cid = categories().get(0).getId();
    Note note = new Note();
    note.setAid(aid);
    note.setCategoryId(cid);
    note.setNid(0L);
    note.setNoteType(3);
    note.setVersion(1);
    note.setSort(c().getNoteDao().nextSortInCategory(aid, cid));
    note.setAbstracts(text);
    note.setContent(text);
    note.setContentSize(text.length());
    c().getNoteDao().insertNote(note);
    if (image == null) {
      SyncFactory.createSync(app, 1, note.getId());
      return note.getId();
    }
    Attach attach = new Attach();
    attach.setAid(aid);
    attach.setAttachId(0L);
    attach.setAttachType(3);
    attach.setAttachPath(image.getPath());
    attach.setSuffix(Attach.getSuffixName(image.getPath()));
    attach.setAttachSize((int) image.length());
    attach.setNid(note.getId());
    c().getAttachDao().insert(attach);
    note.setAttach(attach.getId());
    note.setAttachSize(attach.getAttachSize());
    c().getNoteDao().update(note);
    SyncFactory.createSync(app, 1, note.getId());
    SyncFactory.createSync(app, 4, attach.getId());
    return note.getId();
  }

  /** The note editor's save on close (op 2): the new text, queued as sync type 2; then the sync it starts. */
  private void edit(long id, String text) {
    c().getNoteDao().updateAbstract(id, text, text.length());
    SyncFactory.createSync(app, 2, id);
    syncUntil(() -> true);
  }

  /** A change queued as the screens queue it (a platform-1 row of the sync table). */
  private void queue(int type, Long target) {
    Sync sync = new Sync();
    sync.setAid(aid());
    sync.setPlatform(1);
    sync.setType(type);
    sync.setTargetId(target);
    c().getSyncDao().insert(sync);
  }

  /** Settings (the title's left button), then its sync button. */
  private void settingsSync() {
    home.get().findViewById(R.id.title_left_ib).performClick();
    idle600ms();
    home.get().findViewById(R.id.more2_syn_layout_btn).performClick();
    idle600ms();
  }

  private void setNetwork(boolean on) {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mobile = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_MOBILE, 0, on, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    shadowOf(cm).setActiveNetworkInfo(on ? mobile : null);
  }

  /** The server's tokens run out (the replacement server's hook for it, reachable from any test sandbox). */
  private static void expireTokens() {
    ((Runnable) System.getProperties().get("stubserver.expireTokens")).run();
  }

  /** The notes the open home screen lists in a category, once the user taps it. */
  private List<String> shown(String category) {
    TestApp.tapCategory(home.get(), category);
    idle600ms();
    ListView list = NoteListFragment.getListView(NoteListFragment.getInstance());
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0); // loaded off the main thread
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((Note) list.getAdapter().getItem(i)).getAbstracts());
    return out;
  }

  // --- installs, accounts and the sync service ---

  private static AppComponents c() {
    return AppComponents.getInstanceOrApp();
  }

  private Long aid() {
    return c().account.getAid();
  }

  /** The account's categories the server knows, in list order. */
  private List<Category> categories() {
    List<Category> out = new ArrayList<>();
    for (Category cat : c().getCategoryDao().findByAccount(aid())) if (cat.getSid() != null && cat.getSid() > 0) out.add(cat);
    return out;
  }

  private Category category(String name) {
    return c().getCategoryDao().findByAidAndName(aid(), name);
  }

  private Note note(long id) {
    return c().getNoteDao().findById(id);
  }

  private Note find(String content) {
    for (Note n : c().getNoteDao().findByAid(aid())) {
      Note full = note(n.getId()); // null when the sync deleted it meanwhile
      if (full != null && content.equals(full.getContent())) return full;
    }
    return null;
  }

  private Attach attachOf(Note note) {
    return c().getAttachDao().listByNidOrderByTime(note.getId()).get(0);
  }

  /**
   * Opens the app on one install (its own database): the login on its first start, then the home screen, which
   * starts the sync service through its network receiver; waits until that first sync is done.
   */
  private void open(String device, String account) throws Exception {
    leave();
    boolean first = !devices.containsKey(device);
    useDatabase(devices.computeIfAbsent(device, name -> new ShanjiDbHelper(app, name)));
    if (first) login(account);
    home = Robolectric.buildActivity(HomeActivity.class).setup();
    syncUntil(() -> c().getSettingsDao().getLocalSyncTime2(aid()) > 0);
  }

  /** The database the app opens (DatabaseProvider keeps the first for the process); the singletons over it start anew. */
  private static void useDatabase(ShanjiDbHelper db) throws Exception {
    Field helper = DatabaseProvider.class.getDeclaredField("helper");
    helper.setAccessible(true);
    helper.set(null, db);
    AppComponents.instance = null;
    GlobalState.instance = null;
  }

  /** Closes the app on the current install: the home screen and the sync service go. */
  private void leave() {
    if (home != null) home.pause().stop().destroy();
    home = null;
    if (service != null) service.destroy();
    service = null;
  }

  private static String register() {
    String email = "s" + RANDOM.nextInt(100000000) + "@example.com";
    new RegisterService().getRegister(email, PW, "d");
    return email;
  }

  /** The login screen, first screen, password login. */
  private void login(String account) {
    app.getSharedPreferences("account", 0).edit().clear().commit();
    TestApp.passwordLogin(account, PW);
  }

  /** Starts and stops the sync service as the app asked (Android would), until the condition holds and the queue is empty. */
  private void syncUntil(BooleanSupplier condition) {
    waitUntil(() -> {
      pump();
      return condition.getAsBoolean() && c().getSyncDao().countPendingSync(aid()) == 0
          && c().getSyncLogDao().countPendingLogs(aid()) == 0 && service != null && service.get().syncWorker != null
          && service.get().syncWorker.isAlive() && !service.get().syncWorker.syncing; // alive: the first pass (SyncTaskRunner) is over
    });
  }

  private void pump() {
    for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
      if (service != null && i.getComponent().getClassName().equals(SyncTaskService.class.getName())) {
        service.destroy();
        service = null;
      }
    }
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      if (!i.getComponent().getClassName().equals(SyncTaskService.class.getName())) continue;
      if (service == null) service = Robolectric.buildService(SyncTaskService.class, i).create();
      service.withIntent(i).startCommand(0, ++starts);
    }
  }

  /** The next activity the app started that matches, or null. */
  private Intent started(java.util.function.Predicate<Intent> match) {
    Intent next;
    do next = shadowOf(app).getNextStartedActivity(); while (next != null && !match.test(next));
    return next;
  }

  private static void waitUntil(BooleanSupplier condition) {
    for (int i = 0; i < 600; i++) {
      idle600ms();
      if (condition.getAsBoolean()) return;
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    throw new AssertionError("condition not met in 30 s");
  }
}
