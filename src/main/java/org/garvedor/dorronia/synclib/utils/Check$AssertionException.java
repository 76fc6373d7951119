package org.garvedor.dorronia.synclib.utils;

import app.utils.AccessMarker;

/**
 * This is thrown when an assertion fails.
 */
public final class Check$AssertionException extends RuntimeException {

  /**
   * Unchecked, so callers need not declare it; only the string becomes the message.
   */
  public Check$AssertionException(String string, AccessMarker marker) {
    super(string);
  }
}
