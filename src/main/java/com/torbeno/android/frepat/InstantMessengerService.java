/*
 * A started and bound service with a single polling thread. Clients bind, where onBind reads the
 * same extras as onStartCommand, and send what 1 through the returned Messenger. handleMessage
 * runs on the main looper, records the client and starts the poller once. The poller calls
 * fetchMessages and then sleeps for as long as isRunning holds. fetchMessages posts to the server,
 * parses the XML reply, inserts each message and fans notices out through send. onDestroy clears
 * the flag and interrupts the thread so its sleep ends.
 */
package com.torbeno.android.frepat;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.torbeno.android.frepat.om.InstantMessages;
import com.torbeno.core.StringUtils;

import java.io.StringReader;
import java.net.URLEncoder;
import java.text.ParsePosition;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 即時訊息服務. Asks the company server for the user's new messages (extra "userNo") when a client
 * registers and then every instant_messages_poll_seconds, stores them in InstantMessages and tells
 * the registered clients: a "TOAST:" message with "Content" for each new message, then "DISPLAY:"
 * to show the unread count. Client messages: what 1 registers msg.replyTo, what 2 unregisters it.
 */
public class InstantMessengerService extends Service implements Runnable, Handler.Callback {
    static final String TAG = InstantMessengerService.class.getName();

    /**
     * Static so other code can check for the service. Set in onCreate, cleared in onDestroy, and
     * read by the poll loop as its stop condition.
     */
    public static boolean isRunning = false;

    /**
     * send iterates on the poller thread while handleMessage adds and removes clients on the main
     * thread, and send removes dead clients during its own loop. Copy-on-write iteration allows
     * both.
     */
    final List<Messenger> clients = new CopyOnWriteArrayList<Messenger>();

    /**
     * Binding the handler to the main looper runs client registration on the main thread,
     * whichever binder thread delivered the message.
     */
    final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this));

    String userNo;

    String serverIp, httpPort;

    /**
     * Created on the first registration only; later registrations reuse the running thread.
     */
    Thread poller;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        // Resource defaults, which readExtras replaces when an intent carries "ip" or "http_Port".
        serverIp = getString(R.string.server_ip);
        httpPort = getString(R.string.server_port);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null)
            readExtras(intent);
        // START_STICKY lets the system restart the service with a null intent, which is why the
        // null check above is there.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readExtras(intent);
        return messenger.getBinder();
    }

    /**
     * "userNo", and the server's "ip" and "http_Port" (default: the server_ip/server_port settings).
     */
    void readExtras(Intent intent) {
        // Each field changes only when its extra is present, so a later intent without it keeps
        // the earlier value.
        if (intent.getStringExtra("userNo") != null)
            userNo = intent.getStringExtra("userNo");
        if (intent.getStringExtra("ip") != null)
            serverIp = intent.getStringExtra("ip");
        if (intent.getStringExtra("http_Port") != null)
            httpPort = intent.getStringExtra("http_Port");
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            clients.add(msg.replyTo);
            if (poller == null) {
                poller = new Thread(this);
                poller.start();
            }
        } else if (msg.what == 2) {
            clients.remove(msg.replyTo);
        }
        return true;
    }

    @Override
    public void run() {
        while (isRunning) {
            try {
                fetchMessages();
                // The delay is read from resources on each pass and converted from seconds to
                // milliseconds; for example, 30 gives 30000 ms. Any other exception is logged and
                // skips the sleep, so the next request follows at once.
                Thread.sleep(getResources().getInteger(R.integer.instant_messages_poll_seconds) * 1000L);
            } catch (InterruptedException e) {
                // The interrupt from onDestroy ends the thread here, even in the middle of a
                // sleep.
                return;
            } catch (Exception e) {
                Log.w(TAG, e.toString());
            }
        }
    }

    /**
     * One request to the server; its reply lists the messages posted for the user since the last
     * one, as &lt;Root&gt;&lt;Detail&gt;&lt;Sender/&gt;&lt;Content/&gt;&lt;PublishTime/&gt;&lt;/Detail&gt;...
     */
    void fetchMessages() throws Exception {
        // The user number is URL-encoded as UTF-8; String.valueOf turns a null userNo into the
        // text "null".
        String url = "http://" + serverIp + ":" + httpPort
                + getString(R.string.processInstantMessagesURI) + "?userNo=" + URLEncoder.encode(String.valueOf(userNo), "UTF-8");
        HttpPost request = new HttpPost(url);
        // Both the connection and the socket read time out after 10000 ms.
        HttpConnectionParams.setConnectionTimeout(request.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(request.getParams(), 10000);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        String result;
        try {
            // BasicResponseHandler throws for a status of 300 or above. Either way, the finally
            // block shuts down this request's connection manager.
            result = httpClient.execute(request, new BasicResponseHandler()).trim();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(result))).getDocumentElement();
        // getElementsByTagName matches Detail elements at any depth below the root.
        NodeList details = root.getElementsByTagName("Detail");
        for (int i = 0; i < details.getLength(); i++) {
            Element detail = (Element) details.item(i);
            InstantMessages message = new InstantMessages();
            message.setUserNo(userNo);
            message.setSender(text(detail, "Sender"));
            message.setContent(text(detail, "Content"));
            // DateFormat.parse with a ParsePosition returns null instead of throwing when the text
            // does not parse.
            message.setPublishTime(StringUtils.DATE_TIME_FORMAT.parse(text(detail, "PublishTime"), new ParsePosition(0)));
            // Stored as unread, so the messages screen later marks it read and the unread count
            // includes it.
            message.setReadFlag("N");
            message.doInsert(FrePatMainMenuActivity.dbHelper);
            // Each message gets its own TOAST notice, sent right after its row is inserted.
            // DISPLAY follows once per poll, and only when at least one Detail arrived.
            Message toast = Message.obtain(null, 0, "TOAST:");
            Bundle data = new Bundle();
            data.putString("Content", message.getContent());
            toast.setData(data);
            send(toast);
        }
        if (details.getLength() > 0)
            send(Message.obtain(null, 0, "DISPLAY:"));
    }

    static String text(Element detail, String name) {
        NodeList nodes = detail.getElementsByTagName(name);
        // The first element of that name inside the Detail, or null when there is none.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    void send(Message msg) {
        for (Messenger client : clients) {
            try {
                // Each client gets its own copy, because a single Message cannot be queued to
                // several targets. A RemoteException means the client is gone, so it is dropped.
                client.send(Message.obtain(msg));
            } catch (RemoteException e) {
                clients.remove(client);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before the interrupt, so the loop cannot start another pass after
        // the thread wakes.
        isRunning = false;
        if (poller != null)
            poller.interrupt();
        super.onDestroy();
    }
}
