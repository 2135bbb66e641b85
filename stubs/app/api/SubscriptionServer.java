// Stand-in for the app's subscription-status server (POST <base>/api/subscriptionStatus), which
// can't be reached from here. A billing service: every user is unpaid until setPaid says
// otherwise. The app reaches it through the api_base_url setting, which points at this machine.
package app.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SubscriptionServer {
    private static final Gson GSON = new Gson();
    private static final Map<String, JsonObject> PAID = new ConcurrentHashMap<>();
    private static ServerSocket socket;

    private SubscriptionServer() {
    }

    /** Starts answering on 127.0.0.1:port, once per process. */
    public static synchronized void start(int port) throws IOException {
        if (socket != null) {
            return;
        }
        socket = new ServerSocket(port, 16, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(SubscriptionServer::serve, "subscription-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Marks the user paid for the plan until endDate (a test's own call). */
    public static void setPaid(String userUid, String planId, String paymentMethod, String endDate) {
        JsonObject plan = new JsonObject();
        plan.addProperty("planId", planId);
        plan.addProperty("paymentMethod", paymentMethod);
        plan.addProperty("endDate", endDate);
        PAID.put(userUid, plan);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8977);
        Thread.currentThread().join();
    }

    private static void serve() {
        while (true) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private static void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        int length = 0;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        char[] body = new char[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        int status = 404;
        String response = "{\"message\":\"not found\"}";
        if (requestLine != null && requestLine.startsWith("POST ") && requestLine.contains("/subscriptionStatus ")) {
            JsonObject request = GSON.fromJson(new String(body), JsonObject.class);
            String uid = request != null && request.has("userUid") ? request.get("userUid").getAsString() : null;
            JsonObject answer = new JsonObject();
            JsonObject plan = uid == null ? null : PAID.get(uid);
            answer.addProperty("status", "success");
            answer.addProperty("data", plan != null ? "active" : "canceled");
            answer.addProperty("displayStatus", plan != null ? "Active" : "Canceled");
            if (plan != null) {
                answer.add("endDate", plan.get("endDate"));
                answer.add("planId", plan.get("planId"));
                answer.add("paymentMethod", plan.get("paymentMethod"));
            }
            status = 200;
            response = answer.toString();
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/json\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
