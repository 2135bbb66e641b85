// Part of the stand-in for the app's backend (see FirebaseFunctions): what each callable that the
// app calls does, worked out from the data its callers send and the answers they read. User
// records live under users/<uid> and chat profiles under chatUsers/<uid>, as the app keeps them.
// Push notifications to other devices can't be sent here; mail goes to the Outbox.
package com.google.firebase.functions;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Callables {
    private Callables() {
    }

    static Object run(String name, Map<?, ?> data) throws FirebaseFunctionsException {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        switch (name) {
            case "firebaseLoginVerification":
                // Whether the e-mail belongs to a parent/child account (e-mail and PIN).
                return FirebaseAuth.getInstance().isPasswordAccount(text(data, "email"));
            case "emailVerificationParent":
                Outbox.send(text(data, "userEmail"), "Your verification code", text(data, "accessCode"));
                return true;
            case "pcForgotPin": {
                String email = text(data, "userEmail");
                String pin = FirebaseAuth.getInstance().passwordOf(email);
                if (pin == null) {
                    throw new FirebaseFunctionsException("NOT_FOUND: no parent/child account for " + email);
                }
                Outbox.send(email, "Your PIN", pin);
                return true;
            }
            case "pcResetPin":
                Outbox.send(text(data, "userEmail"), "Your PIN was changed", "Your PIN was changed.");
                return true;
            case "httpEmail":
                Outbox.send(text(data, "friendEmail"), text(data, "userName") + " (" + text(data, "userEmail") + ") shares an access code",
                        text(data, "accessCode"));
                return true;
            case "httpEmailVerification":
                Outbox.send(text(data, "friendEmail"), text(data, "userName") + " (" + text(data, "userEmail") + ") asks you to be the partner",
                        text(data, "accessCode"));
                return true;
            case "isChatUserNameExist": {
                String chatUserName = text(data, "chatUserName");
                for (DataSnapshot user : read(root.child("chatUsers")).getChildren()) {
                    if (!user.getKey().equals(text(data, "uid")) && chatUserName.equalsIgnoreCase(user.child("chatUserName").getValue(String.class))) {
                        return true;
                    }
                }
                return false;
            }
            case "getChatUserProfile": {
                // The stored profile, as the app's SDK hands back an object result: a map.
                return read(root.child("chatUsers").child(text(data, "uid"))).getValue();
            }
            case "updateChatUserNameData":
                root.child("chatUsers").child(text(data, "uid")).setValue(data);
                root.child("users").child(text(data, "uid")).child("username").setValue(text(data, "chatUserName"));
                return true;
            case "updateOtherUserChatLikeDislike": {
                boolean like = Boolean.parseBoolean(text(data, "isLike"));
                increment(root.child("chatUsers").child(text(data, "firebaseId")).child(like ? "chatLikeCount" : "chatDislikeCount"), 1);
                return "updated";
            }
            case "updateOtherUserChatReport": {
                DatabaseReference reported = root.child("chatUsers").child(text(data, "firebaseId"));
                increment(reported.child("chatReportCount"), 1);
                Map<String, Object> reason = new HashMap<>();
                reason.put("text", text(data, "reportReason"));
                reason.put("uid", text(data, "otherFirebaseId"));
                reason.put("roomId", text(data, "pushId"));
                reported.child("chatReportReason").push().setValue(reason);
                return "reported";
            }
            case "chatDisconnect": {
                String thread = text(data, "pushId");
                root.child("Chat").child("chatMessages").child(thread).removeValue();
                for (String uid : new String[]{text(data, "firebaseId"), text(data, "otherFirebaseId")}) {
                    root.child("users").child(uid).child("chatThread").removeValue();
                }
                increment(root.child("chatUsers").child(text(data, "firebaseId")).child("chatMessageCount"),
                        Long.parseLong(text(data, "messageCountFirebaseId")));
                return "disconnected";
            }
            case "updateSenderCoins": {
                DatabaseReference sender = root.child("users").child(text(data, "senderUid"));
                long coins = Long.parseLong(text(data, "coinsToIncrement"));
                increment(sender.child("totalEarnCoin"), coins);
                Map<String, Object> referral = new HashMap<>();
                referral.put("name", text(data, "receiverName"));
                referral.put("coins", coins);
                referral.put("needToSendNotification", Boolean.parseBoolean(text(data, "needToSendNotification")));
                referral.put("timeStamp", System.currentTimeMillis());
                sender.child("referBy").child(text(data, "receiverUid")).setValue(referral);
                return true;
            }
            case "addWebAppData":
            case "deleteWebAppData": {
                // The user's block list under webapp/<firebaseId>; the answer is the rows changed.
                DatabaseReference webapp = root.child("users").child(text(data, "uid")).child("webapp");
                List<Map<String, Object>> rows = new Gson().fromJson(text(data, "items"), new TypeToken<List<Map<String, Object>>>() {}.getType());
                for (Map<String, Object> row : rows) {
                    String id = row.get("firebaseId") instanceof String ? (String) row.get("firebaseId") : null;
                    if (name.equals("addWebAppData")) {
                        DatabaseReference node = id == null ? webapp.push() : webapp.child(id);
                        row.put("firebaseId", node.getKey());
                        node.setValue(row);
                    } else {
                        for (DataSnapshot stored : read(webapp).getChildren()) {
                            if (String.valueOf(row.get("webOrApp")).equals(String.valueOf(stored.child("webOrApp").getValue()))) {
                                webapp.child(stored.getKey()).removeValue();
                            }
                        }
                    }
                }
                return new Gson().toJson(rows);
            }
            default:
                throw new FirebaseFunctionsException("NOT_FOUND: no callable named " + name);
        }
    }

    private static String text(Map<?, ?> data, String key) throws FirebaseFunctionsException {
        Object value = data.get(key);
        if (value == null) {
            throw new FirebaseFunctionsException("INVALID_ARGUMENT: " + key + " is missing");
        }
        return String.valueOf(value);
    }

    private static DataSnapshot read(DatabaseReference ref) {
        return ref.readNow();
    }

    private static void increment(DatabaseReference ref, long by) {
        Long current = ref.readNow().getValue(Long.class);
        ref.setValue((current == null ? 0 : current) + by);
    }
}
