// Part of the stand-ins for the app's backend (see FirebaseFunctions): mail that a callable or
// the auth stand-in sends is kept here, newest last, for a run to read.
package com.google.firebase.functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Outbox {
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    private static final List<Mail> MAILS = Collections.synchronizedList(new ArrayList<>());

    private Outbox() {
    }

    public static void send(String to, String subject, String body) {
        MAILS.add(new Mail(to, subject, body));
    }

    public static List<Mail> mails() {
        synchronized (MAILS) {
            return new ArrayList<>(MAILS);
        }
    }
}
