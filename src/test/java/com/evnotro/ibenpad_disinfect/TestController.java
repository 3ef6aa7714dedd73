package com.evnotro.ibenpad_disinfect;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmevex.common.socket.RobotSocketClient;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A controller on this machine for tests: takes the app's socket, records each request as
 * "command/type/content" and sends the replies a test gives.
 */
public final class TestController implements Closeable {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    private volatile Socket client;
    private volatile PrintWriter out;

    public TestController() throws IOException {
        Thread thread = new Thread(this::serve, "test-controller");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public String qr(String id) {
        return "{\"ip\":\"127.0.0.1\",\"port\":\"" + port() + "\",\"id\":\"" + id + "\"}";
    }

    /** Connects the app's socket client to this controller, as a scanned QR code would. */
    public TestController connect() {
        RobotSocketClient.getInstance().startSocket("127.0.0.1", port());
        // The battery poll starts once the app's side counts as connected.
        expect("batteryMessage/battery/getPowerInfo");
        return this;
    }

    public void reply(String command, String type, int code, String content) {
        JsonObject line = new JsonObject();
        line.addProperty("command", command);
        line.addProperty("type", type);
        line.addProperty("code", code);
        line.addProperty("content", content);
        out.println(line);
        out.flush();
    }

    /** Waits until the app has sent this request. */
    public void expect(String request) {
        Device.until(() -> requests.contains(request));
    }

    /** Drops the app's connection, as a controller that stops. */
    public void drop() throws IOException {
        client.close();
    }

    @Override
    public void close() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }

    private void serve() {
        try {
            client = server.accept();
            out = new PrintWriter(client.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject json = JsonParser.parseString(line).getAsJsonObject();
                requests.add(json.get("command").getAsString() + "/" + json.get("type").getAsString()
                        + "/" + json.get("content").getAsString());
            }
        } catch (IOException e) {
            // closed by the test
        }
    }
}
