package org.garvedor.dorronia.sync;

import org.garvedor.dorronia.FreshProcessApp;

/** Kept for the sync tests' @Config; every test's application is FreshProcessApp. */
public class SyncTestApp extends FreshProcessApp {
}
