/*
 * Robolectric end-to-end tests of the survey flow against a LocalServer. The server serves a
 * survey definition, and the app is initialized again against the server's address until
 * SurveyManager has the survey. JalroDexManager then opens its page, and taps there submit
 * answers. One test checks the answers the server records; the other replaces the answer endpoint
 * with a non-JSON error page and checks that the loading view still goes away. Each test stops the
 * server and restores the default base URL.
 */
package app.research;

import static com.prilaren.procamera.CameraScreenRun.tapPaced;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prilaren.jalrodex.JalroDexActivity;
import com.prilaren.jalrodex.data.model.SendSurveyAnsRequest;
import com.prilaren.procamera.App;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.research.net.SurveyManager;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class UserSurveyTest {
    /**
     * Survey id 7, with one content (id 3) holding a single required question whose options are
     * Yes and No; the assertions below rely on these ids and texts.
     */
    static final String SURVEY = "{\"sid\":7,\"startTime\":0,\"endTime\":4102444800000,\"samplePro\":100,"
            + "\"svContents\":[{\"contentId\":3,\"title\":\"Survey\",\"desc\":\"d\",\"endText\":\"e\",\"afterSubmitText\":\"Thanks\","
            + "\"quesList\":[{\"type\":1,\"title\":\"Useful?\",\"requireAsk\":true,"
            + "\"options\":[{\"content\":\"Yes\"},{\"content\":\"No\"}]}]}]}";

    @Test
    public void startUpReadiesSurveyAndAnswersReachServer() throws Exception {
        LocalServer server = serveSurvey();
        try {
            JalroDexActivity page = openSurvey(server);

            // Submitting before the required question is answered sends nothing.
            tapPaced(page.findViewById(R.id.tv_submit));
            // The first option is then chosen and submitted.
            tapPaced(page.findViewById(R.id.single_option));
            tapPaced(page.findViewById(R.id.tv_submit));
            // Answers reach the server on its own threads, so the test polls until a list is
            // stored for survey 7.
            waitFor(() -> answers(server) != null);
            List<SendSurveyAnsRequest> sent = answers(server);
            // Exactly one request shows that the earlier submit sent nothing.
            assertEquals(1, sent.size());
            assertEquals("3", sent.get(0).cid);
            assertArrayEquals(new String[]{"Yes"}, sent.get(0).answers.get(0).selOp);
        } finally {
            server.stop();
            AppConfig.getInstance().setBaseUrl(AppConfig.DEFAULT_BASE_URL);
        }
    }

    @Test
    public void anAnswerReplyThatIsNoJsonStillEndsTheWait() throws Exception {
        LocalServer server = serveSurvey();
        // A gateway's error page in place of the survey API's answer.
        server.server.removeContext("/ans/send");
        // The replacement handler answers 502 with a plain-text body.
        server.server.createContext("/ans/send", exchange -> {
            byte[] page = "Bad Gateway".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        try {
            JalroDexActivity page = openSurvey(server);

            tapPaced(page.findViewById(R.id.single_option));
            tapPaced(page.findViewById(R.id.tv_submit));
            // Passes once the loading view is no longer visible, whatever the reply.
            waitFor(() -> page.getLoadingView().getVisibility() != View.VISIBLE);
        } finally {
            server.stop();
            AppConfig.getInstance().setBaseUrl(AppConfig.DEFAULT_BASE_URL);
        }
    }

    private static LocalServer serveSurvey() throws Exception {
        File root = Files.createTempDirectory("server").toFile();
        File definition = new File(root, "res/gzy/survey_cn.json");
        definition.getParentFile().mkdirs();
        Files.write(definition.toPath(), SURVEY.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server pick a free port.
        return new LocalServer(root, 0).start();
    }

    /** Points the app at the server, readies the survey and opens its page as the app does. */
    private static JalroDexActivity openSurvey(LocalServer server) {
        // The start-up run against the default address is over before the server's address is set.
        waitFor(() -> JalroDexManager.getInstance().initialized);
        // The address is set only after start-up has finished; initSdks then runs again so the
        // survey is fetched from this server.
        AppConfig.getInstance().setBaseUrl(server.baseUrl());
        ((App) RuntimeEnvironment.getApplication()).initSdks();
        waitFor(() -> SurveyManager.getInstance().surveyReady);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both callbacks are empty; the test only follows the activity that start launches.
        JalroDexManager.getInstance().start(host, opened -> {
        }, code -> {
        });
        // Runs queued main-thread work so the page is launched; the next started activity must
        // then be the survey page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(JalroDexActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start activities from intents, so the page is built from the
        // captured intent.
        JalroDexActivity page = Robolectric.buildActivity(JalroDexActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return page;
    }

    private static List<SendSurveyAnsRequest> answers(LocalServer server) {
        // Locks the server while reading its answers map, which is keyed by survey id.
        synchronized (server) {
            return server.answers.get(7);
        }
    }
}
