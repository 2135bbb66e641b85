// Stand-in for Firebase Realtime Database's class mapper (see FirebaseDatabase).
package com.google.firebase.database.core.utilities.encoding;

public class CustomClassMapper {
    public static <T> T convertToCustomClass(Object value, Class<T> type) {
        return com.google.firebase.database.Values.convert(value, type);
    }
}
