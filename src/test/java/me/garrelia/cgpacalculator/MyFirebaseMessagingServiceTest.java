/*
 * Robolectric tests for MyFirebaseMessagingService. Each test builds a message with only data keys
 * (content, url and, when given, image), passes it to onMessageReceived, and reads the posted
 * notification from the shadow NotificationManager. The first test serves an 8×8 PNG from a local
 * HttpServer, so the large icon is fetched over HTTP. The second test covers a missing image key
 * and an image URL on a port where nothing listens.
 */
package me.garrelia.cgpacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A data message received by the service, read back from the notification manager. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * Set only by the test that serves an image. It stays null otherwise, so stopServer checks for
     * null before stopping.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    private static NotificationManager receive(String content, String image) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm").addData("content", content)
                .addData("url", "https://example.com/results");
        // The image key is added only when an image URL is given, so the null case sends a message
        // without it.
        if (image != null) message.addData("image", image);
        service.onMessageReceived(message.build());
        return service.getSystemService(NotificationManager.class);
    }

    @Test
    public void messagePostsNotificationWithImageSoundAndTapIntent() throws Exception {
        BufferedImage icon = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(icon, "png", png);
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // building the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            // The declared length is the exact PNG size, so the client reads the whole body.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();

        NotificationManager manager = receive("Results are out", "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");

        // The service must have registered channel "cgpa-calculator-bd" with a sound URI inside
        // the app's own package. The next assertion checks that the id in that URI resolves to a
        // raw resource.
        Uri sound = manager.getNotificationChannel("cgpa-calculator-bd").getSound();
        assertEquals("android.resource://me.garrelia.cgpacalculator/2131755008", sound.toString());
        assertEquals("raw", RuntimeEnvironment.getApplication().getResources().getResourceTypeName(2131755008));
        // Reads the notification posted under id 0 with no tag.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("CGPA Calculator", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Results are out", notification.extras.getString(Notification.EXTRA_TEXT));
        // A large icon is present only if the served PNG was fetched and decoded.
        assertNotNull(notification.getLargeIcon());

        // Tapping the notification opens MainActivity and passes the message text as the "content"
        // extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Results are out", tap.getStringExtra("content"));
    }

    @Test
    public void missingOrUnreachableImageStillPostsWithoutLargeIcon() throws Exception {
        Notification withoutImage = shadowOf(receive("No image", null)).getNotification(0);
        assertEquals("No image", withoutImage.extras.getString(Notification.EXTRA_TEXT));
        assertNull(withoutImage.getLargeIcon());

        int closedPort;
        // Binding to port 0 and then closing the socket gives a port that was free a moment ago
        // and has no listener now, so the image request fails to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Notification unreachable = shadowOf(receive("Image down", "http://127.0.0.1:" + closedPort + "/icon.png")).getNotification(0);
        assertEquals("Image down", unreachable.extras.getString(Notification.EXTRA_TEXT));
        // A failed image fetch still posts the notification, only without the large icon.
        assertNull(unreachable.getLargeIcon());
    }
}
