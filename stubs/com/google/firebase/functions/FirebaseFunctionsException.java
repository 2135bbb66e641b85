// Stand-in for a callable's failure (see FirebaseFunctions).
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/**
 * No getCode() here, unlike Firebase.
 */
public class FirebaseFunctionsException extends FirebaseException {
    public FirebaseFunctionsException(String message) {
        super(message);
    }
}
