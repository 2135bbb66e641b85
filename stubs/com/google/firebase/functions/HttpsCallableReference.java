// Stand-in for a callable's reference (see FirebaseFunctions).
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /** Runs the callable on the data; an unknown name or a refused request fails the task. */
    public Task<HttpsCallableResult> call(Object data) {
        try {
            // Data must be a map, unlike Firebase.
            return Tasks.forResult(new HttpsCallableResult(Callables.run(name, (Map<?, ?>) data)));
        } catch (FirebaseFunctionsException e) {
            return Tasks.forException(e);
        }
    }
}
