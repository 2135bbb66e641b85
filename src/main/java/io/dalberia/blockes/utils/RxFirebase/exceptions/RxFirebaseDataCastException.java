/*
 * Checked exception with no message or cause, raised as a plain signal.
 */
package io.dalberia.blockes.utils.RxFirebase.exceptions;

public class RxFirebaseDataCastException extends Exception {
  public RxFirebaseDataCastException() {
  }
}
