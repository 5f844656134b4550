// Stand-in for the app's servers (config/resource CDN and the survey API), run on this machine:
// serves files from a folder, answers the survey API (ans/check, ans/oc/m, ans/send) from its request classes
// and keeps the feedback that is posted to it.
package localserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.jalrodex.data.model.CheckSurveyNeededRequest;
import com.prilaren.jalrodex.data.model.CheckSurveyNeededResponse;
import com.prilaren.jalrodex.data.model.CheckSurveyNeededResponseData;
import com.prilaren.jalrodex.data.model.SendSurveyAnsRequest;
import com.prilaren.jalrodex.data.model.SendSurveyAnsResponse;
import com.prilaren.jalrodex.data.model.SurveyModel;
import com.prilaren.jalrodex.data.model.SurveyOpenedTimesRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalServer {
    public static final int RESULT_OK = 100;

    public final File root;
    public final HttpServer server;
    public final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /** Answers received per survey id. */
    public final Map<Integer, List<SendSurveyAnsRequest>> answers = new HashMap<>();
    /** Feedback bodies (JSON) in the order they came. */
    public final List<String> feedback = new ArrayList<>();
    /** Times each survey content was opened, keyed "sid/cid". */
    public final Map<String, Integer> openedTimes = new HashMap<>();

    public LocalServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serveFile);
        server.createContext("/ans/check", this::check);
        server.createContext("/ans/oc/m", this::opened);
        server.createContext("/ans/send", this::send);
        server.createContext("/feedback", this::feedback);
    }

    public LocalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        reply(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    /** A survey is needed while its definition is served and this device has not answered it. */
    synchronized void check(HttpExchange exchange) throws IOException {
        CheckSurveyNeededRequest request = read(exchange, CheckSurveyNeededRequest.class);
        SurveyModel survey = findSurvey(request.sid);
        CheckSurveyNeededResponse response = new CheckSurveyNeededResponse();
        response.resultCode = RESULT_OK;
        response.data = new CheckSurveyNeededResponseData();
        response.data.sid = request.sid;
        if (survey != null && survey.svContents != null && !survey.svContents.isEmpty()
                && !answers.containsKey(request.sid)) {
            response.data.enabled = true;
            response.data.cid = survey.svContents.get(0).contentId;
        }
        reply(exchange, 200, mapper.writeValueAsBytes(response));
    }

    synchronized void opened(HttpExchange exchange) throws IOException {
        SurveyOpenedTimesRequest request = read(exchange, SurveyOpenedTimesRequest.class);
        openedTimes.merge(request.sid + "/" + request.cid, 1, Integer::sum);
        SendSurveyAnsResponse response = new SendSurveyAnsResponse();
        response.resultCode = RESULT_OK;
        response.data = 1;
        reply(exchange, 200, mapper.writeValueAsBytes(response));
    }

    synchronized void send(HttpExchange exchange) throws IOException {
        SendSurveyAnsRequest request = read(exchange, SendSurveyAnsRequest.class);
        SendSurveyAnsResponse response = new SendSurveyAnsResponse();
        response.resultCode = RESULT_OK;
        if (request.sid != null && request.answers != null && !request.answers.isEmpty()) {
            answers.computeIfAbsent(Integer.parseInt(request.sid), k -> new ArrayList<>()).add(request);
            response.data = 1;
        }
        reply(exchange, 200, mapper.writeValueAsBytes(response));
    }

    synchronized void feedback(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.isEmpty()) {
            reply(exchange, 400, new byte[0]);
            return;
        }
        feedback.add(body);
        reply(exchange, 200, new byte[0]);
    }

    /** Survey definitions are the files the app fetches: res/gzy/*.json. */
    SurveyModel findSurvey(int sid) throws IOException {
        File[] files = new File(root, "res/gzy").listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                SurveyModel survey = mapper.readValue(file, SurveyModel.class);
                if (survey.sid == sid) {
                    return survey;
                }
            }
        }
        return null;
    }

    <T> T read(HttpExchange exchange, Class<T> type) throws IOException {
        return mapper.readValue(exchange.getRequestBody(), type);
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: LocalServer <folder> [port]; the app's base URL setting (app.server.url) points here. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        LocalServer server = new LocalServer(new File(args[0]), port).start();
        System.out.println("Serving " + args[0] + " at " + server.baseUrl());
    }
}
