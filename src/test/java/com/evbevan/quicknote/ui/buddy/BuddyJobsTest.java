/*
 * Robolectric tests that drive the friends and contacts screens through their views, with accounts
 * registered on a stub server and fake phone contacts served by the nested provider. Each test
 * registers accounts, logs in through the login screen, then clicks, swipes and types into the
 * real fragments. The sync service is started by syncUntil, and waitUntil polls the paused main
 * looper until a condition holds. The static contact lists and the syncs list are reset around
 * each test, and the home field set by home() is read later by top() and noteRows(). Register
 * before login, and run baseline() for an account before others change its data.
 */
package com.evbevan.quicknote.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle600ms;
import static com.evbevan.quicknote.TestApp.findExactText;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.core.sync.SyncTaskService;
import com.evbevan.quicknote.ui.contact.ContactListViewActivty;
import com.evbevan.quicknote.ui.contact.ContactPageFragment;
import com.evbevan.quicknote.ui.contact.SlideBar;
import com.evbevan.quicknote.ui.contact.TableView;
import com.evbevan.quicknote.ui.contact.WeiXinSendGuideActivity;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.BuddyClasses;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Sync;
import org.eclipse.szqd.shanji.core.service.BuddyService;
import org.eclipse.szqd.shanji.core.service.NoteService;
import org.eclipse.szqd.shanji.core.service.RegisterService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;
import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.BuddyEntry;
import unnamed.BuddyListAdapter;
import unnamed.SyncFactory;

/** Friends and contacts, from the home screen, with two accounts on the replacement server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BuddyJobsTest {
  /**
   * Feeds email() and phone(), so each test's accounts get fresh random identities on the server.
   */
  private static final Random RANDOM = new Random();
  /**
   * One password shared by register() and login(), so any registered account can log in.
   */
  private static final String PW = "secret12";
  private Application app;
  /**
   * Every sync service started by syncUntil is kept here so stopSync can destroy it after the
   * test.
   */
  private final List<ServiceController<SyncTaskService>> syncs = new ArrayList<>();

  @Before
  public void setUp() {
    TestServer.ensure();
    // tasks run at once: none is left running into the next test
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // Drops the component singleton held in this static field, so it is not carried over from the
    // previous test.
    AppComponents.instance = null;
    app = RuntimeEnvironment.getApplication();
    // The provider reads these static lists at query time, so they are emptied first and each test
    // fills them before the screen queries.
    PhoneContacts.people.clear();
    PhoneContacts.wechat.clear();
    Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
  }

  @After
  public void stopSync() {
    // Destroys every sync service this test started, in start order.
    for (ServiceController<SyncTaskService> s : syncs) s.destroy();
  }

  // --- the jobs ---

  @Test
  public void job1_findUserByTypedNumberOrFromContacts() {
    // bob is registered by phone below, and nobody is never registered, so Carol's row stands for
    // a contact with no account.
    String bob = phone(), nobody = phone();
    register(bob);
    String a = email();
    register(a);
    // Row layout is {display name, sort letter, number}, as PhoneContacts reads it.
    PhoneContacts.people.add(new String[] {"Bob", "B", bob});
    PhoneContacts.people.add(new String[] {"Carol", "C", nobody});
    login(a);
    BuddyFragment buddies = openBuddies(home());

    search(buddies, bob);
    waitUntil(() -> BuddyFragment.getSearchAdapter(buddies) != null && BuddyFragment.getSearchAdapter(buddies).getCount() == 1);
    assertEquals(bob, BuddyFragment.getSearchAdapter(buddies).getItem(0).toString());
    // A random email that was never registered, so the search is expected to find no user.
    search(buddies, "nobody" + RANDOM.nextInt(100000) + "@example.com");
    // the progress dialog is an AlertDialog too: wait for the answer's
    waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
        && "没有找到该用户".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));

    // The right title button opens the contact page, which lands in the layout_sunkeyboard
    // container.
    buddies.getRightButton().performClick();
    ContactPageFragment page = (ContactPageFragment) top(R.id.layout_sunkeyboard);
    waitUntil(() -> ContactPageFragment.getContactAdapter(page) != null);
    clickRow(ContactPageFragment.getContactList(page), "Carol");
    // Carol's number has no account, so clicking her gives a toast, while Bob's registered number
    // opens the dialog checked below.
    waitUntil(() -> "该联系人不是闪记用户".equals(ShadowToast.getTextOfLatestToast()));
    clickRow(ContactPageFragment.getContactList(page), "Bob");
    waitUntil(() -> dialogTitle().equals("好友验证"));
  }

  @Test
  public void job2_requestWithMessageIsSeenAfterSyncAndAccepted() {
    String a = email(), b = email();
    register(a);
    register(b);
    login(b);
    // b syncs once before a asks, so the request later reaches b through the change log and not a
    // first full sync.
    baseline();
    login(a);
    BuddyFragment buddies = openBuddies(home());
    search(buddies, b);
    waitUntil(() -> BuddyFragment.getSearchAdapter(buddies) != null && BuddyFragment.getSearchAdapter(buddies).getCount() == 1);
    // In the search result row, this button starts the request dialog.
    BuddyFragment.getSearchListView(buddies).getChildAt(0).findViewById(R.id.buddy_request_accept).performClick();
    idle600ms();
    Dialog ask = ShadowDialog.getLatestDialog();
    ((TextView) ask.findViewById(R.id.buddy_add_dialog_msg)).setText("hello from a");
    ask.findViewById(R.id.buddy_add_dialog_positive).performClick();
    syncUntilUploaded();

    login(b);
    // Type 0 marks an incoming request and type 1 a friend, as the asserts below check.
    syncUntil(() -> !buddies(0L).isEmpty());
    BuddyFragment bList = openBuddies(home());
    BuddyEntry request = shown(bList, a);
    assertEquals(0L, (long) request.type);
    assertEquals("hello from a", request.detail);
    rowOf(bList, a).findViewById(R.id.buddy_request_accept).performClick();
    // Accepting changes the same entry's type to 1 in place, and the list is read again through
    // shown().
    waitUntil(() -> shown(bList, a).type == 1L);
    syncUntilUploaded();

    login(a);
    syncUntil(() -> !buddies(1L).isEmpty());
    BuddyFragment aList = openBuddies(home());
    assertEquals(1L, (long) shown(aList, b).type);
    syncUntilUploaded(); // the friendship leaves nothing stuck in the asker's uploads
  }

  @Test
  public void job3_nicknameAFriend() {
    String a = email(), b = email(), c = email();
    Account me = register(a);
    // Friendships are made directly on the server, so a's first load after login already lists
    // both.
    befriend(me, register(b));
    befriend(me, register(c));
    login(a);
    BuddyFragment buddies = openBuddies(home());
    assertNotNull(shown(buddies, b));
    // Both friends have only an email, and each is named in turn, so one of them is not the first row.
    for (String[] friend : new String[][] {{b, "Bobby"}, {c, "Cathy"}}) {
      View row = rowOf(buddies, friend[0]);
      // The swipe slides the row's normal item left to uncover the nickname button below it.
      swipeLeft(row.findViewById(R.id.buddy_nomal_item));
      row.findViewById(R.id.buddy_list_item_nickname).performClick();
      idle600ms();
      Dialog dialog = ShadowDialog.getLatestDialog();
      ((TextView) dialog.findViewById(R.id.buddy_add_dialog_msg)).setText(friend[1]);
      dialog.findViewById(R.id.buddy_add_dialog_positive).performClick();
      idle600ms();
      // the list is sorted again by the new name, so the friend's row is looked up anew
      assertEquals(friend[1], ((TextView) rowOf(buddies, friend[0]).findViewById(R.id.buddy_list_text)).getText().toString());
    }
    assertNotNull(shown(buddies, b));
    assertNotNull(shown(buddies, c));
    syncUntilUploaded();
    List<String> nicknames = new ArrayList<>();
    // The server's own list proves the nicknames were uploaded. It is sorted because the server's
    // order isn't asserted.
    for (BuddyClasses.ListBuddyInfo.ListItem friend : new BuddyService().listBuddy(AccountUtils.getAccount(app).getToken()).getList()) {
      nicknames.add(friend.getNickname());
    }
    Collections.sort(nicknames);
    assertEquals("[Bobby, Cathy]", nicknames.toString());
  }

  @Test
  public void job4_noteSentToAFriendArrivesMarkedWithTheSender() {
    String a = email(), b = email();
    befriend(register(a), register(b));
    login(b);
    baseline();
    login(a);
    Long aid = AccountUtils.getAid(app);
    Category category = AppComponents.getInstance(app).getCategoryDao().findByAccount(aid).get(0);
    // Builds a sync record for the new note before uploading. addNote returns the note id that
    // this call takes.
    SyncFactory.createSync(app, 1, addNote(aid, category.getId(), "for bob"));
    syncUntilUploaded();
    // Waits until a's local store holds b as a friend (type 1), so the buddy picker has someone to
    // show.
    waitUntil(() -> !buddies(1L).isEmpty());
    category.setStype(1); // shared, as a sync marks it: its rows send to a friend
    AppComponents.getInstance(app).getCategoryDao().updateCategory(category, null);

    ListView notes = noteRows(category.getName());
    assertEquals("for bob", ((Note) notes.getAdapter().getItem(0)).getAbstracts());
    notes.getChildAt(0).findViewById(R.id.note_share).performClick();
    idle600ms();
    // The share button opens the buddy picker in the right-hand container, and loaded() waits for
    // both of its passes.
    BuddyFragment pick = loaded((BuddyFragment) top(R.id.home_layout_replace_right));
    assertNotNull(shown(pick, b));
    rowOf(pick, b).findViewById(R.id.buddy_nomal_item).performClick();
    idle600ms();
    syncUntilUploaded();

    login(b);
    Long bid = AccountUtils.getAid(app);
    syncUntil(() -> findNote(bid, "for bob") != null);
    // On b's side the sender is b's only friend, and the received note's device field holds that
    // entry's toString.
    BuddyEntry sender = buddies(1L).get(0);
    assertEquals(a, sender.email);
    assertEquals(sender.toString(), findNote(bid, "for bob").getDevice());
  }

  @Test
  public void job5_noteRowForwardsToContactsWithLetterIndexAndWeChatGuide() throws Exception {
    for (char c = 'A'; c <= 'Z'; c++) {
      // Numbers come from the char code, for example 'A' is 65, giving "138000065".
      PhoneContacts.people.add(new String[] {c + "name", String.valueOf(c), "1380000" + (int) c});
    }
    // a guest's note forwarded from its row's share button
    TestApp.freshInstall();
    // Marks first access as done in the account preferences before the home screen is built.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
    addNote(1L, 2L, "note text"); // "我的待办"
    noteRows("我的待办").getChildAt(0).findViewById(R.id.note_share).performClick();
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(ContactListViewActivty.class.getName(), intent.getComponent().getClassName());
    ContactListViewActivty activity = Robolectric.buildActivity(ContactListViewActivty.class, intent).setup().get();
    idle600ms();
    ContactPageFragment phonePage = (ContactPageFragment) fragmentAt(activity, 0);
    waitUntil(() -> ContactPageFragment.getContactAdapter(phonePage) != null);
    idle600ms();
    SlideBar bar = phonePage.getView().findViewById(R.id.contact_list_slideBar);
    // The touch lands 13.5 letter bands down, the middle of the fourteenth band, which the test
    // expects to be "M".
    float y = bar.getHeight() * 13.5f / SlideBar.LETTERS.length; // "M"
    long t = SystemClock.uptimeMillis();
    // Only ACTION_DOWN is sent, and the list is expected to jump on the press alone.
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    idle600ms();
    ListView list = ContactPageFragment.getContactList(phonePage);
    assertEquals("M", list.getAdapter().getItem(list.getFirstVisiblePosition()).toString());

    ((ViewPager) activity.findViewById(R.id.table_page)).setCurrentItem(1);
    idle600ms();
    ContactPageFragment wechatPage = (ContactPageFragment) fragmentAt(activity, 1);
    ListView guide = wechatPage.getView().findViewById(R.id.weixin_guide_list);
    waitUntil(guide::isShown);
    assertEquals(5, guide.getAdapter().getCount());

    // with a WeChat friend on the phone, the first send to one opens the send guide; a friend
    // without a sort key doesn't keep the list from loading
    PhoneContacts.wechat.add(new String[] {"Wang", "W", "wx1"});
    // An empty sort letter. Per the comment above, the list must still load.
    PhoneContacts.wechat.add(new String[] {"Li", "", "wx2"});
    // A new activity, so the provider is queried again now that the WeChat rows exist.
    activity = Robolectric.buildActivity(ContactListViewActivty.class, intent).setup().get();
    ((ViewPager) activity.findViewById(R.id.table_page)).setCurrentItem(1);
    idle600ms();
    ContactPageFragment friends = (ContactPageFragment) fragmentAt(activity, 1);
    waitUntil(() -> ContactPageFragment.getContactAdapter(friends) != null);
    clickRow(ContactPageFragment.getContactList(friends), "Wang");
    Intent send = shadowOf(activity).getNextStartedActivity();
    assertEquals(WeiXinSendGuideActivity.class.getName(), send.getComponent().getClassName());
    // Wang is WeChat index 0, so its raw contact id is 500 and its data query gives 500 - 500 = 0,
    // hence _id 900 + 0 = 900.
    assertEquals(900L, send.getLongExtra("mmid", 0));
    assertEquals("note text", send.getStringExtra("content"));
    assertTrue(Robolectric.buildActivity(WeiXinSendGuideActivity.class, send).setup().get().findViewById(R.id.img_guide).isShown());
  }

  // --- the rules they rest on ---

  @Test
  public void refusedRequestLeavesTheListAndIsAnsweredOnTheServer() {
    String a = email(), b = email();
    Account asker = register(a);
    Account bob = register(b);
    login(b);
    baseline();
    // The request is sent straight to the server with the asker's token, addressed to bob's aid.
    new BuddyService().addBuddy(bob.getAid(), "hi", asker.getToken());
    syncUntil(() -> !buddies(0L).isEmpty());
    BuddyFragment list = openBuddies(home());
    Long ask = shown(list, a).gid;
    rowOf(list, a).findViewById(R.id.buddy_request_refuse).performClick();
    waitUntil(() -> shown(list, a) == null);
    syncUntilUploaded();
    // answered already (2): the refusal reached the server
    assertEquals(2, new BuddyService().answerBuddy(ask, 1, "", AccountUtils.getAccount(app).getToken()).getResult());
    assertTrue(buddies(0L).isEmpty());
  }

  // --- helpers: the user's way through the app ---

  private HomeActivity home;

  /**
   * Stores the activity in the field, because top() and later helpers look up fragments through
   * it.
   */
  private HomeActivity home() {
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    idle600ms();
    return home;
  }

  /** The home screen's category of that name opened: its note rows. */
  private ListView noteRows(String name) {
    TestApp.tapCategory(home(), name);
    idle600ms();
    ListView notes = NoteListFragment.getListView(NoteListFragment.getInstance());
    waitUntil(() -> notes.getAdapter() != null && notes.getAdapter().getCount() > 0);
    return notes;
  }

  private Long addNote(Long aid, Long cid, String text) {
    // Returns the id from insertNote, which job4 hands to SyncFactory.createSync.
    return AppComponents.getInstance(app).getNoteDao().insertNote(TestApp.note(aid, cid, text, System.currentTimeMillis()));
  }

  /** Settings (the title's left button), then the friends entry. */
  private BuddyFragment openBuddies(HomeActivity home) {
    // The title's left button opens settings, and more_buddy_manager there opens the friends list.
    home.findViewById(R.id.title_left_ib).performClick();
    idle600ms();
    home.findViewById(R.id.more_buddy_manager).performClick();
    idle600ms();
    return loaded((BuddyFragment) top(R.id.layout_keyboard));
  }

  /** Waits for the list's two passes (local, then server): each sets a new adapter. */
  private static BuddyFragment loaded(BuddyFragment fragment) {
    // An identity set counts distinct adapter objects, so two passes count as two even if their
    // adapters compare equal.
    java.util.Set<Object> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    long start = System.currentTimeMillis();
    waitUntil(() -> {
      if (BuddyFragment.getListAdapter(fragment) != null) seen.add(BuddyFragment.getListAdapter(fragment));
      // Done after two adapters. If only one arrives, 5000 ms after the start it is accepted as
      // the last.
      return seen.size() == 2 || (seen.size() == 1 && System.currentTimeMillis() - start > 5000);
    });
    return fragment;
  }

  private void search(BuddyFragment buddies, String account) {
    TextView field = buddies.getView().findViewById(R.id.buddy_search_edit);
    // The field is focused before text goes in, as a user's tap would do.
    field.requestFocus();
    field.setText(account);
    buddies.getView().findViewById(R.id.buddy_search_btn).performClick();
    idle600ms();
  }

  /** The list row of the buddy with that phone or e-mail. */
  private static BuddyEntry shown(BuddyFragment buddies, String account) {
    // Idles first so a pending list update is shown. Returns null when no entry matches, which
    // tests use to check removal.
    idle600ms();
    BuddyListAdapter adapter = BuddyFragment.getListAdapter(buddies);
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      BuddyEntry e = (BuddyEntry) adapter.getItem(i);
      if (account.equals(e.email) || account.equals(e.mobile)) return e;
    }
    return null;
  }

  /**
   * Returns the visible child whose item is the same object shown() finds. Only on-screen rows are
   * searched, and the method throws when the buddy has none.
   */
  private static View rowOf(BuddyFragment buddies, String account) {
    ListView list = BuddyFragment.getListView(buddies);
    for (int i = 0; i < list.getChildCount(); i++) {
      // Child i shows the adapter item at getFirstVisiblePosition() + i, so the index is shifted
      // before comparing.
      if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) == shown(buddies, account)) return list.getChildAt(i);
    }
    throw new AssertionError("no row for " + account);
  }

  /**
   * The current account's local buddy entries of one type. An empty list means none are stored
   * yet.
   */
  private List<BuddyEntry> buddies(long type) {
    List<BuddyEntry> out = new ArrayList<>();
    for (BuddyEntry e : AppComponents.getInstance(app).getLocalStore().findByAid(AccountUtils.getAid(app))) {
      if (e.type == type) out.add(e);
    }
    return out;
  }

  private Note findNote(Long aid, String content) {
    // Each note found by account is loaded again by id, and that copy's content is compared and
    // returned.
    for (Note n : AppComponents.getInstance(app).getNoteDao().findByAid(aid)) {
      Note full = AppComponents.getInstance(app).getNoteDao().findById(n.getId());
      if (content.equals(full.getContent())) return full;
    }
    return null;
  }

  private Fragment top(int container) {
    // Needs home() to have run first, since the lookup goes through the stored activity.
    idle600ms();
    return home.getSupportFragmentManager().findFragmentById(container);
  }

  private static Fragment fragmentAt(ContactListViewActivty activity, int page) {
    return (Fragment) TableView.getFragments(activity.findViewById(R.id.contact_tableView)).get(page);
  }

  /**
   * Searches only the visible rows for a child holding exactly this text, clicks it and idles.
   * Otherwise it throws.
   */
  private static void clickRow(ListView list, String text) {
    idle600ms();
    for (int i = 0; i < list.getChildCount(); i++) {
      if (findExactText(list.getChildAt(i), text) != null) {
        list.getChildAt(i).performClick();
        idle600ms();
        return;
      }
    }
    throw new AssertionError("no row " + text);
  }

  /**
   * Returns "" when there is no dialog, it is not showing, or it lacks the name view, so callers
   * can call equals without a null check.
   */
  private static String dialogTitle() {
    Dialog d = ShadowDialog.getLatestDialog();
    TextView name = d == null ? null : d.findViewById(R.id.buddy_add_dialog_name);
    return name == null || !d.isShowing() ? "" : name.getText().toString();
  }

  private static void swipeLeft(View view) {
    // Presses 10 px inside the right edge at mid-height, drags 100 then 400 px left over 60 ms and
    // lifts. The view must end up moved past its left edge.
    long t = SystemClock.uptimeMillis();
    float y = view.getHeight() / 2f, x = view.getWidth() - 10;
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 100, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 400, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 400, y, 0));
    assertTrue(view.getX() < 0);
  }

  // --- accounts and sync ---

  private static Account register(String account) {
    RegisterService service = new RegisterService();
    // Email accounts register with "d" in the code argument. Phone accounts first request a code
    // and then register with the one the stub server last issued for that number.
    if (account.contains("@")) return service.getRegister(account, PW, "d");
    service.getMobileAuthCode(account, "1");
    return service.getRegister(account, PW, Server.lastCode(account));
  }

  /** The friendship made on the server: a asks, b accepts. */
  private static void befriend(Account a, Account b) {
    BuddyService service = new BuddyService();
    service.addBuddy(b.getAid(), "hi", a.getToken());
    Long ask = null;
    for (Sync s : new NoteService().getAllNoteByTime(b.getAid(), b.getToken(), "0", 0, 0).getSyncs()) {
      if (s.getType() == 19) ask = s.getTargetId();
    }
    service.answerBuddy(ask, 1, "", b.getToken());
  }

  /** The login screen as HomeActivity opens it, first screen, password login. */
  private void login(String account) {
    TestApp.passwordLogin(account, PW);
  }

  /** One start of the sync service, as the app starts it; waits until the condition holds. */
  private void syncUntil(BooleanSupplier condition) {
    // Start ids run 1, 2, 3, … in the order of this test's starts, since each is the list size
    // plus one.
    ServiceController<SyncTaskService> s = Robolectric.buildService(SyncTaskService.class).create().startCommand(0, syncs.size() + 1);
    syncs.add(s);
    waitUntil(condition);
  }

  /** The first sync of an account on this device: changes from then on come through the change log. */
  private void baseline() {
    // Done once the account's local sync time is above zero, which is the mark of a finished first
    // sync.
    syncUntil(() -> AppComponents.getInstance(app).getSettingsDao().getLocalSyncTime2(AccountUtils.getAid(app)) > 0);
  }

  private void syncUntilUploaded() {
    // Done once no sync record of the current account is pending upload.
    syncUntil(() -> AppComponents.getInstance(app).getSyncDao().countPendingSync(AccountUtils.getAid(app)) == 0);
  }

  private static String email() {
    return "f" + RANDOM.nextInt(100000000) + "@example.com";
  }

  private static String phone() {
    // "137" plus eight zero-padded digits, always 11 characters. For example, 42 gives
    // "13700000042".
    return "137" + String.format("%08d", RANDOM.nextInt(100000000));
  }

  private static void waitUntil(BooleanSupplier condition) {
    // Up to 300 rounds of idling the looper and checking. Each round that doesn't throw sleeps 50
    // ms, which adds up to the 15 s in the message.
    for (int i = 0; i < 300; i++) {
      idle600ms();
      try {
        if (condition.getAsBoolean()) return;
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      } catch (NullPointerException | IndexOutOfBoundsException notYet) {
        // the screen is still loading
      }
    }
    // The latest toast is added to the message because it often explains why a screen didn't reach
    // its state.
    throw new AssertionError("condition not met in 15 s; last toast: " + ShadowToast.getTextOfLatestToast());
  }

  /** The phone's contacts: people {name, sort letter, number} and WeChat contacts, as the contacts provider answers. */
  public static final class PhoneContacts extends TestApp.QueryOnlyProvider {
    static final List<String[]> people = new ArrayList<>();
    static final List<String[]> wechat = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      List<String> path = uri.getPathSegments();
      if (path.get(0).equals("contacts")) {
        MatrixCursor c = new MatrixCursor(new String[] {"_id", "has_phone_number", "display_name"});
        // Contact ids are index + 1, so the first person has id 1.
        for (int i = 0; i < people.size(); i++) c.addRow(new Object[] {i + 1, "1", people.get(i)[0]});
        return c;
      }
      if (path.get(0).equals("raw_contacts")) {
        MatrixCursor c = new MatrixCursor(new String[] {"_id", "contact_id", "display_name", "phonebook_label"});
        // A selection on account_type asks for WeChat raw contacts, whose ids start at 500.
        // Otherwise args[0] is a contact id, the index is that id minus 1, and the raw id is 100 +
        // index.
        if (selection.contains("account_type")) {
          for (int i = 0; i < wechat.size(); i++) c.addRow(new Object[] {500 + i, 500 + i, wechat.get(i)[0], wechat.get(i)[1]});
        } else {
          int i = Integer.parseInt(args[0]) - 1;
          c.addRow(new Object[] {100 + i, i + 1, people.get(i)[0], people.get(i)[1]});
        }
        return c;
      }
      if (path.size() > 1 && path.get(1).equals("phones")) {
        MatrixCursor c = new MatrixCursor(new String[] {"data2", "data1", "display_name", "sort_key"});
        // The raw id minus 100 gives the person's index, for example raw id 102 gives index 2. An
        // index out of range gives an empty cursor.
        int i = Integer.parseInt(args[0]) - 100;
        if (i >= 0 && i < people.size()) c.addRow(new Object[] {"2", people.get(i)[2], people.get(i)[0], people.get(i)[1]});
        return c;
      }
      MatrixCursor c = new MatrixCursor(new String[] {"_id", "data1"});
      // The WeChat raw id minus 500 gives the index, and the row's _id is 900 + index with the
      // third field as data1.
      int i = Integer.parseInt(args[0]) - 500;
      if (i >= 0 && i < wechat.size()) c.addRow(new Object[] {900 + i, wechat.get(i)[2]});
      return c;
    }
  }
}
