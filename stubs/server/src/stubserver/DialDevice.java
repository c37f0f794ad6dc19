/*
 * Stand-in for a TV on the local network that speaks DIAL: it answers SSDP searches for the DIAL service on a UDP
 * port of 127.0.0.1, serves its device description (with the Application-URL header) and the state of its apps
 * over HTTP, and runs or stops an app on a POST to the app's URL. Not part of the app build.
 * Use: DialDevice.start(friendlyName, appNames...), getSearchPort(), commands(app), state(app), stop().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class DialDevice {
    private static final String DIAL_SERVICE = "urn:dial-multiscreen-org:service:dial:1";

    private final String friendlyName;
    private final String udn = "uuid:" + UUID.randomUUID();
    private final List<String> apps;
    private final Map<String, String> states = new HashMap<>();
    private final Map<String, List<Map<String, String>>> commands = new HashMap<>();
    private final DatagramSocket ssdp;
    private final HttpServer http;
    private final String host;

    private DialDevice(String friendlyName, String... apps) throws IOException {
        this.friendlyName = friendlyName;
        this.apps = Arrays.asList(apps);
        final InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
        ssdp = new DatagramSocket(new InetSocketAddress(local, 0));
        final Thread listener = new Thread(this::answerSearches, "dial-ssdp");
        listener.setDaemon(true);
        listener.start();
    }

    /** A device with the given apps installed (all stopped). */
    public static DialDevice start(String friendlyName, String... apps) throws IOException {
        return new DialDevice(friendlyName, apps);
    }

    /** The UDP port on 127.0.0.1 where the device answers M-SEARCH requests. */
    public int getSearchPort() {
        return ssdp.getLocalPort();
    }

    /** "running" or "stopped". */
    public synchronized String state(String app) {
        return states.getOrDefault(app, "stopped");
    }

    /** The form fields of each POST to the app, oldest first. */
    public synchronized List<Map<String, String>> commands(String app) {
        return new ArrayList<>(commands.getOrDefault(app, new ArrayList<>()));
    }

    public void stop() {
        ssdp.close();
        http.stop(0);
    }

    private void answerSearches() {
        final byte[] buffer = new byte[4096];
        while (!ssdp.isClosed()) {
            try {
                final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                final String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (request.startsWith("M-SEARCH") && request.toLowerCase(Locale.ROOT).contains("st: " + DIAL_SERVICE)) {
                    // The USN names the device and the apps it offers.
                    final String reply = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                            + "LOCATION: " + host + "/dd.xml\r\nST: " + DIAL_SERVICE + "\r\n"
                            + "USN: " + udn + "::" + DIAL_SERVICE + "::" + String.join(",", apps) + "\r\n\r\n";
                    final byte[] data = reply.getBytes(StandardCharsets.UTF_8);
                    ssdp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String method = exchange.getRequestMethod();
        if (path.equals("/dd.xml") && method.equals("GET")) {
            exchange.getResponseHeaders().add("Application-URL", host + "/apps/");
            reply(exchange, 200, "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>urn:dial-multiscreen-org:device:dial:1</deviceType><friendlyName>" + friendlyName
                    + "</friendlyName><manufacturer>Stand-in</manufacturer><modelName>DIAL TV</modelName><UDN>" + udn
                    + "</UDN></device></root>");
            return;
        }
        final String app = path.startsWith("/apps/") ? path.substring(6) : null;
        if (app == null || !apps.contains(app)) {
            reply(exchange, 404, "");
        } else if (method.equals("GET")) {
            reply(exchange, 200, "<?xml version=\"1.0\"?><service xmlns=\"urn:dial-multiscreen-org:schemas:dial\"><name>"
                    + app + "</name><options allowStop=\"true\"/><state>" + state(app) + "</state></service>");
        } else if (method.equals("POST")) {
            // A POST changes the app's state only when its form sets COMMAND to PLAY or STOP, yet
            // it always gets 201 and a run URL; under DIAL, any POST to the app URL launches it.
            final Map<String, String> form = form(read(exchange));
            synchronized (this) {
                commands.computeIfAbsent(app, k -> new ArrayList<>()).add(form);
                if ("PLAY".equals(form.get("COMMAND"))) {
                    states.put(app, "running");
                } else if ("STOP".equals(form.get("COMMAND"))) {
                    states.put(app, "stopped");
                }
            }
            // The run URL given here answers 404 in this stub, and DELETE answers 405, so an app
            // can't be stopped by a DELETE on its instance URL as a DIAL device allows.
            exchange.getResponseHeaders().add("LOCATION", host + "/apps/" + app + "/run");
            reply(exchange, 201, "");
        } else {
            reply(exchange, 405, "");
        }
    }

    private static String read(HttpExchange exchange) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws IOException {
        final Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        final byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
