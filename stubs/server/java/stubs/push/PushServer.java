/*
 * Stand-in for the push servers, which can't be had. One port, 127.0.0.3:80, tells each
 * connection apart by its first bytes:
 * - HTTP. GET /?product=..&version=1 answers the push SDK's server list ("ip:port" lines, naming this
 *   server). GET /clients lists the connected clients, /send?client=..&body=.. pushes a message to
 *   one, /drop?client=.. closes its connection.
 * - QPush frames (com.qihoo.push.protocol, versions 2 to 4): version(2) hlen(2) rlen(4), "k:v" header
 *   lines, records id(8) len(4) data. A version 3 login names the client (u). Version 2 and 4 logins
 *   carry the user DES-encrypted under a key wrapped with the server's RSA key, which can't be had, so
 *   such a client goes by its nonce n. An idle client gets an empty frame (heartbeat) every t seconds.
 * - Message2 frames (com.qihoo.connection.message, any other version): version(2) op(2) plen(2) params;
 *   login op 2 names the client (u), a heartbeat op 1 is answered, a message is op 3 with "ack:<id>"
 *   and items id(8) time(4) len(4) payload.
 * Start: PushServer.start() (idempotent) or `main`; `main clients`, `main send <client> <json>`.
 */
package stubs.push;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PushServer {
    public static final String HOST = "127.0.0.3";
    public static final int PORT = 80;

    private static final Map<String, Client> clients = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(1);
    private static ServerSocket server;

    record Client(Socket socket, OutputStream out, short version, boolean qpush) {
        void write(byte[] frame) throws IOException {
            synchronized (out) {
                out.write(frame);
                out.flush();
            }
        }
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = new ServerSocket(PORT, 50, InetAddress.getByName(HOST));
        } catch (BindException e) {
            return; // another copy (another Robolectric sandbox or process) serves it
        }
        daemon(() -> {
            while (true) {
                Socket s = server.accept();
                daemon(() -> serve(s));
            }
        });
    }

    interface Task { void run() throws Exception; }

    private static void daemon(Task task) {
        Thread t = new Thread(() -> {
            try { task.run(); } catch (Exception ignored) { }
        });
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket s) throws IOException {
        try (s) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            in.mark(2);
            short first = in.readShort();
            in.reset();
            if (first >> 8 >= 'A') http(s, in);
            else if (first >= 2 && first <= 4) qpush(s, in, first);
            else message2(s, in, first);
        }
    }

    private static void qpush(Socket s, DataInputStream in, short version) throws IOException {
        Map<String, String> login = readQPush(in);
        String key = login.containsKey("u") ? login.get("u") : login.get("n");
        Client c = register(key, new Client(s, s.getOutputStream(), version, true));
        s.setSoTimeout(Integer.parseInt(login.getOrDefault("t", "180")) * 1000);
        try {
            while (true) {
                try {
                    readQPush(in); // the client's heartbeat
                } catch (SocketTimeoutException idle) {
                    c.write(qpushFrame(version, Map.of(), Map.of()));
                }
            }
        } finally {
            clients.remove(key, c);
        }
    }

    private static void message2(Socket s, DataInputStream in, short version) throws IOException {
        String key = readMessage2(in).get("u");
        Client c = register(key, new Client(s, s.getOutputStream(), version, false));
        try {
            while (true) {
                if ("1".equals(readMessage2(in).get("op"))) c.write(message2Frame(version, 1, Map.of(), Map.of()));
            }
        } finally {
            clients.remove(key, c);
        }
    }

    // A later login under the same name takes the pushes; an earlier connection stays open.
    private static Client register(String key, Client c) {
        clients.put(key, c);
        return c;
    }

    @SuppressWarnings("deprecation")
    private static void http(Socket s, DataInputStream in) throws IOException {
        String request = in.readLine();
        while (!in.readLine().isEmpty()) { } // headers
        URI uri = URI.create(request.split(" ")[1]);
        Map<String, String> q = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String body = switch (uri.getPath()) {
            case "/" -> q.containsKey("product") ? HOST + ":" + PORT + "\n" : null;
            case "/clients" -> String.join("\n", clients.keySet());
            case "/send" -> push(q.get("client"), q.get("body")) ? "sent" : null;
            case "/drop" -> clients.containsKey(q.get("client")) ? close(q.get("client")) : null;
            default -> null;
        };
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.0 " + (body == null ? "404 Not Found" : "200 OK")
                + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static String close(String key) throws IOException {
        clients.remove(key).socket.close();
        return "dropped";
    }

    private static boolean push(String key, String body) throws IOException {
        Client c = key == null ? null : clients.get(key);
        if (c == null || body == null) return false;
        long id = ids.getAndIncrement();
        c.write(c.qpush ? qpushFrame(c.version, Map.of(), Map.of(id, body))
                : message2Frame(c.version, 3, Map.of("ack", String.valueOf(id)), Map.of(id, body)));
        return true;
    }

    // ---- QPush framing ----

    public static byte[] qpushFrame(short version, Map<String, String> headers, Map<Long, String> records) throws IOException {
        byte[] h = lines(headers);
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        DataOutputStream rd = new DataOutputStream(r);
        for (Map.Entry<Long, String> e : records.entrySet()) {
            byte[] data = e.getValue().getBytes(StandardCharsets.UTF_8);
            rd.writeLong(e.getKey());
            rd.writeInt(data.length);
            rd.write(data);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(version);
        d.writeShort(h.length);
        d.writeInt(r.size());
        d.write(h);
        r.writeTo(d);
        return b.toByteArray();
    }

    // Reads one client frame and returns its headers (clients send no records).
    public static Map<String, String> readQPush(DataInputStream in) throws IOException {
        in.readShort();
        byte[] h = new byte[in.readUnsignedShort()];
        int rLength = in.readInt();
        in.readFully(h);
        in.readFully(new byte[rLength]);
        return params(h);
    }

    // ---- Message2 framing ----

    // Lays a frame out as com.qihoo.connection.message.MessageReader reads it.
    public static byte[] message2Frame(short version, int op, Map<String, String> params, Map<Long, String> items) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(version);
        d.writeShort(op);
        if (op == 0 || op == 1 || op == 7) return b.toByteArray();
        byte[] p = lines(params);
        d.writeShort(p.length);
        d.write(p);
        if (op == 4 || op == 6 || op == 9) return b.toByteArray();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream bd = new DataOutputStream(body);
        for (Map.Entry<Long, String> e : items.entrySet()) {
            byte[] payload = e.getValue().getBytes(StandardCharsets.UTF_8);
            bd.writeLong(e.getKey());
            bd.writeInt((int) (System.currentTimeMillis() / 1000));
            bd.writeInt(payload.length);
            bd.write(payload);
        }
        d.writeInt(body.size());
        body.writeTo(d);
        return b.toByteArray();
    }

    // Reads one client frame, as Message2.encode writes it (no items): its params plus "op".
    public static Map<String, String> readMessage2(DataInputStream in) throws IOException {
        in.readShort();
        short op = in.readShort();
        Map<String, String> params = new HashMap<>();
        if (op != 0) {
            byte[] p = new byte[in.readUnsignedShort()];
            in.readFully(p);
            params = params(p);
        }
        params.put("op", String.valueOf(op));
        return params;
    }

    private static byte[] lines(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        map.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "\n").append(k).append(':').append(v));
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(byte[] bytes) {
        Map<String, String> map = new HashMap<>();
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String[] kv = line.split(":", 2);
            if (kv.length == 2) map.put(kv[0], kv[1]);
        }
        return map;
    }

    // ---- control, through the HTTP port, so it reaches the copy that holds the clients ----

    public static List<String> clients() throws IOException {
        String body = admin("/clients");
        return body == null || body.isEmpty() ? List.of() : Arrays.asList(body.split("\n"));
    }

    public static boolean send(String client, String json) throws IOException {
        return admin("/send?client=" + enc(client) + "&body=" + enc(json)) != null;
    }

    public static boolean drop(String client) throws IOException {
        return admin("/drop?client=" + enc(client)) != null;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String admin(String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + path).openConnection();
        if (conn.getResponseCode() != 200) return null;
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            start();
            System.out.println("push stand-in on " + HOST + ":" + PORT);
            Thread.currentThread().join();
        } else if (args[0].equals("clients")) {
            clients().forEach(System.out::println);
        } else if (args[0].equals("send") && args.length == 3) {
            System.out.println(send(args[1], args[2]) ? "sent" : "no such client");
        } else {
            System.out.println("usage: PushServer [clients | send <client> <json>]");
        }
    }
}
