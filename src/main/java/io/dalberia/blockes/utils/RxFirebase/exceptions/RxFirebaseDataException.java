/*
 * Checked exception whose toString wraps getMessage; the no-argument constructor leaves that
 * message null.
 */
package io.dalberia.blockes.utils.RxFirebase.exceptions;

public class RxFirebaseDataException extends Exception {
  public RxFirebaseDataException() {
  }

  @Override public String toString() {
    // With no message set this prints error=null.
    return "RxFirebaseDataException{" +
        "error=" + getMessage() +
        '}';
  }
}
