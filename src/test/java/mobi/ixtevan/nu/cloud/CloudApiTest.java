package mobi.ixtevan.nu.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.fendatra.util.http.ApiRequest;

import java.net.URLEncoder;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model.NameCodeResponse;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.util.CloudPrefs;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudApiTest {
    static CloudServer server;
    final Context context = RuntimeEnvironment.getApplication();

    static class Answer extends RequestCallback {
        Object result;
        int errorCode;
        boolean ended;

        Answer() {
            super(false);
        }

        @Override
        public void onDone(Object result) {
            this.result = result;
        }

        @Override
        public void onFailure(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public void onEnd() {
            ended = true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        CloudApi.serverUrl = server.url();
    }

    static Answer run(ApiRequest request) throws InterruptedException {
        Answer answer = new Answer();
        request.setCallback(answer).execute();
        for (int i = 0; i < 1000 && !answer.ended; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return answer;
    }

    @Test
    public void countryCodeArrivesParsed() throws Exception {
        NameCodeResponse answer = (NameCodeResponse) run(CloudApi.newCountryCode(context, "lb")).result;
        assertEquals("+961", answer.code);
        assertEquals("Lebanon", answer.name);
    }

    @Test
    public void uploadedContactIsListedBack() throws Exception {
        UserInfoResponse user = (UserInfoResponse) run(CloudApi.newRegister(context, "Bob", "bob@example.com", "h1",
                "+9613000001", "+961", "Pixel", "key-bob")).result;
        CloudPrefs.setSessionToken(context, user.userInfo.getSessionToken());

        // the multipart text upload as UploadRunnable sends it
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("upload", new StringBody("1"));
        entity.addPart("type", new StringBody("2"));
        entity.addPart("content", new StringBody("[{\"serverid\":-1,\"localid\":7,\"data\":\"" + URLEncoder.encode(
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carla Núñez\r\nEND:VCARD\r\n", "UTF-8") + "\"}]"));
        for (NameValuePair pair : CloudApi.buildCommonParams(context))
            entity.addPart(pair.getName(), new StringBody(pair.getValue()));
        HttpPost post = new HttpPost(CloudApi.performRequest());
        post.setEntity(entity);
        EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());

        MediaListResponse list = (MediaListResponse) run(CloudApi.newUserContent(context, 2, 0)).result;
        Contact contact = (Contact) list.items.valueAt(0);
        assertEquals("Carla Núñez", contact.getName());
        assertEquals(7, contact.getLocalId());
        assertEquals(1, contact.getSynced());
    }

    @Test
    public void refusedRegistrationReachesOnFailure() throws Exception {
        run(CloudApi.newRegister(context, "Dee", "dee@example.com", "h1", "+9613000002", "+961", "Pixel", "k1"));
        Answer again = run(CloudApi.newRegister(context, "Dee", "dee@example.com", "h2", "+9613000002", "+961",
                "Pixel", "k2"));
        assertEquals(1, again.errorCode);
        assertNull(again.result);
    }
}
