// Stand-in for the company server, which can't be had here (see the class comment below).
package companyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the company server the app talks to (the real one can't be had here).
 * Plain HTTP on 127.0.0.1 and the port it is given; the last segment of the request path picks
 * the endpoint (the app's string resources use /frepat/&lt;endpoint&gt;):
 * <ul>
 * <li>OrdersUpload, OrdersUploada, AllotUpload: POST, body one
 * {@code <Root TableName='...'>} XML document (chunked, no content type); stored; reply "0000".</li>
 * <li>ImagesUpload: POST ?siteName&userNo&fileName&dir, body the raw picture; stored
 * under store/photos/siteName/userNo/dir/fileName; reply "0000".</li>
 * <li>Download: POST ?table&companyNo&userNo; reply the rows of data/&lt;table&gt;.txt
 * (CompanyID and user columns matched to the query) as
 * {@code <Root TableName='X' Size='n'><Detail><Flag>N</Flag><Col>v</Col>...</Detail>...</Root>}.</li>
 * <li>InstantMessages: POST ?userNo; reply the messages posted for the user since the last
 * call, in the download format (TableName='InstantMessages').</li>
 * </ul>
 * Every reply, a 404 for any other path too, carries the Date header NetworkTimeTask reads.
 * Other replies: "E1001:..." for a request it can't use, "E1002:..." for an unknown table.
 * Data files are tab separated: a header line of column names, then one row a line; an empty cell
 * is sent as an empty element (empty text); lines starting with '#' are skipped; "${port}" in a
 * cell becomes this server's port (the SiteIPList row the app connects to).
 */
public class CompanyServer implements HttpHandler {

    static final String[] USER_COLUMNS = {"UserNO", "UserNo", "AccountNo"};

    private final int port;
    private final File dataDir;
    private final File storeDir;
    private HttpServer server;
    /** Upload bodies by endpoint name, in arrival order. */
    private final Map<String, List<String>> uploads = new LinkedHashMap<String, List<String>>();
    /** Photos by path siteName/userNo/dir/fileName. */
    private final Map<String, byte[]> photos = new LinkedHashMap<String, byte[]>();
    private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();

    public CompanyServer(int port, File dataDir, File storeDir) {
        this.port = port;
        this.dataDir = dataDir;
        this.storeDir = storeDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized List<String> getUploads(String endpoint) {
        List<String> list = uploads.get(endpoint);
        return list == null ? Collections.<String>emptyList() : new ArrayList<String>(list);
    }

    public synchronized Map<String, byte[]> getPhotos() {
        return new LinkedHashMap<String, byte[]>(photos);
    }

    /** Queues an instant message for a user; the app fetches it on its next poll. */
    public synchronized void postMessage(String userNo, String sender, String content) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("UserNo", userNo);
        row.put("Sender", sender);
        row.put("Content", content);
        row.put("PublishTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date()));
        messages.add(row);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String reply;
        synchronized (this) {
            if (endpoint.equals("OrdersUpload") || endpoint.equals("OrdersUploada")
                    || endpoint.equals("AllotUpload")) {
                reply = storeUpload(endpoint, query, new String(body, "UTF-8"));
            } else if (endpoint.equals("ImagesUpload")) {
                reply = storePhoto(query, body);
            } else if (endpoint.equals("Download")) {
                reply = download(query);
            } else if (endpoint.equals("InstantMessages")) {
                reply = takeMessages(query.get("userNo"));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String storeUpload(String endpoint, Map<String, String> query, String xml) throws IOException {
        if (!xml.trim().startsWith("<Root")) {
            return "E1001:not an upload document";
        }
        List<String> list = uploads.get(endpoint);
        if (list == null) {
            list = new ArrayList<String>();
            uploads.put(endpoint, list);
        }
        list.add(xml);
        if (storeDir != null) {
            write(new File(storeDir, endpoint + "/" + query.get("companyNo") + "_" + query.get("userNo")
                    + "_" + list.size() + ".xml"), xml.getBytes("UTF-8"));
        }
        return "0000";
    }

    private String storePhoto(Map<String, String> query, byte[] body) throws IOException {
        String fileName = query.get("fileName");
        if (fileName == null || body.length == 0) {
            return "E1001:no picture";
        }
        String dir = query.get("dir") == null ? "" : query.get("dir");
        String key = query.get("siteName") + "/" + query.get("userNo") + dir + "/" + fileName;
        photos.put(key, body);
        if (storeDir != null) {
            write(new File(storeDir, "photos/" + key), body);
        }
        return "0000";
    }

    private String download(Map<String, String> query) throws IOException {
        String table = query.get("table");
        File file = new File(dataDir, table + ".txt");
        if (table == null || !file.isFile()) {
            return "E1002:no table " + table;
        }
        String companyNo = query.get("companyNo");
        String userNo = query.get("userNo");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : readRows(file)) {
            if (companyNo != null && !companyNo.equals("0") && row.get("CompanyID") != null
                    && !row.get("CompanyID").equals(companyNo)) {
                continue;
            }
            if (!matchesUser(row, userNo)) {
                continue;
            }
            for (Map.Entry<String, String> e : row.entrySet()) {
                e.setValue(e.getValue().replace("${port}", String.valueOf(getPort())));
            }
            rows.add(row);
        }
        return toXml(table, rows);
    }

    private String takeMessages(String userNo) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (matchesUser(messages.get(i), userNo)) {
                rows.add(0, messages.remove(i));
            }
        }
        return toXml("InstantMessages", rows);
    }

    static boolean matchesUser(Map<String, String> row, String userNo) {
        if (userNo == null) {
            return true;
        }
        for (String column : USER_COLUMNS) {
            if (row.get(column) != null && !row.get(column).equals(userNo)) {
                return false;
            }
        }
        return true;
    }

    static List<Map<String, String>> readRows(File file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String[] header = null;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                if (header == null) {
                    header = cells;
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 0; i < header.length && i < cells.length; i++) {
                    row.put(header[i], cells[i]);
                }
                rows.add(row);
            }
        } finally {
            reader.close();
        }
        return rows;
    }

    static String toXml(String table, List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder();
        sb.append("<Root TableName='").append(table).append("' Size='").append(rows.size()).append("'>\n");
        for (Map<String, String> row : rows) {
            sb.append("<Detail>");
            if (!row.containsKey("Flag")) {
                sb.append("<Flag>N</Flag>");
            }
            for (Map.Entry<String, String> e : row.entrySet()) {
                sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                        .append("</").append(e.getKey()).append('>');
            }
            sb.append("</Detail>\n");
        }
        return sb.append("</Root>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /** Runs the stand-in alone: args port [dataDir [storeDir]]. */
    public static void main(String[] args) throws IOException {
        CompanyServer s = new CompanyServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/server/data"),
                args.length > 2 ? new File(args[2]) : null);
        s.start();
        System.out.println("company server on 127.0.0.1:" + s.getPort());
    }
}
