/*
 * Unchecked; subclasses NullPointerException, so any handler catching NullPointerException also
 * catches it.
 */
package io.dalberia.blockes.utils.RxFirebase.exceptions;

public class RxFirebaseNullDataException extends NullPointerException {
  public RxFirebaseNullDataException() {
  }
}
