/*
 * Exercises the cloud client against the server: a country lookup, a contact uploaded as multipart
 * text and then read back from the listing for its type, and a second registration of the same
 * user that must fail. The inherited helpers call, answer and onServer carry the requests. The
 * upload test registers first and stores the session token, because the upload and the listing run
 * for that new user.
 */
package mobi.ixtevan.nu.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URLEncoder;

import mobi.ixtevan.app.AppTest;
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
import org.junit.Test;

public class CloudApiTest extends AppTest {

    @Test
    public void countryCodeArrivesParsed() throws Exception {
        NameCodeResponse answer = (NameCodeResponse) call(CloudApi.newCountryCode(app, "lb"));
        assertEquals("+961", answer.code);
        assertEquals("Lebanon", answer.name);
    }

    @Test
    public void uploadedContactIsListedBack() throws Exception {
        UserInfoResponse user = (UserInfoResponse) call(CloudApi.newRegister(app, "Bob", "bob@example.com", "h1",
                "+9613000001", "+961", "Pixel", "key-bob"));
        // The token is stored before buildCommonParams runs below, and those common params go out
        // with the upload.
        CloudPrefs.setSessionToken(app, user.userInfo.getSessionToken());

        // the multipart text upload as UploadRunnable sends it
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("upload", new StringBody("1"));
        entity.addPart("type", new StringBody("2"));
        // A JSON array holding one item with serverid -1 and localid 7; the vCard inside it is
        // URL-encoded as UTF-8, so the accented name travels as percent-escapes and must come back
        // decoded as "Carla Núñez".
        entity.addPart("content", new StringBody("[{\"serverid\":-1,\"localid\":7,\"data\":\"" + URLEncoder.encode(
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carla Núñez\r\nEND:VCARD\r\n", "UTF-8") + "\"}]"));
        // Each common param becomes its own text part, next to upload, type and content.
        for (NameValuePair pair : CloudApi.buildCommonParams(app))
            entity.addPart(pair.getName(), new StringBody(pair.getValue()));
        HttpPost post = new HttpPost(CloudApi.uploadContentUrl());
        post.setEntity(entity);
        // The response body is read to its end and released; only what the listing shows
        // afterwards is checked.
        EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());

        // Type 2 is the same value the "type" part carried, and the item must keep localid 7 and
        // come back with synced set to 1.
        MediaListResponse list = onServer(2);
        Contact contact = (Contact) list.items.valueAt(0);
        assertEquals("Carla Núñez", contact.getName());
        assertEquals(7, contact.getLocalId());
        assertEquals(1, contact.getSynced());
    }

    @Test
    public void refusedRegistrationReachesOnFailure() throws Exception {
        call(CloudApi.newRegister(app, "Dee", "dee@example.com", "h1", "+9613000002", "+961", "Pixel", "k1"));
        // Same email and phone number with a different password hash and key; the refusal must
        // arrive as errorCode 1 with no result.
        Answer again = answer(CloudApi.newRegister(app, "Dee", "dee@example.com", "h2", "+9613000002", "+961",
                "Pixel", "k2"));
        assertEquals(1, again.errorCode);
        assertNull(again.result);
    }
}
