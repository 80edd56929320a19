package com.evbevan.quicknote;

import java.lang.reflect.Field;

import unnamed.AppComponents;
import unnamed.DatabaseProvider;
import unnamed.GlobalState;

/** What the tests share about the app itself. */
public final class TestApp {
  private TestApp() {}

  /** A fresh install: the database and the singletons an earlier test left are dropped. */
  public static void freshInstall() throws Exception {
    Field helper = DatabaseProvider.class.getDeclaredField("helper");
    helper.setAccessible(true);
    helper.set(null, null);
    AppComponents.instance = null;
    GlobalState.instance = null;
  }
}
