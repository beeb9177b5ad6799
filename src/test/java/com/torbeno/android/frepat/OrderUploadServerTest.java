package com.torbeno.android.frepat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbeno.core.parser.ResponseParser;

import companyserver.CompanyServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.TreeMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;

/**
 * An order posted the way OrdersUploadService posts it (chunked body, no content type) is kept by
 * the company server stand-in and answered with "0000".
 */
public class OrderUploadServerTest {

    @Test
    public void orderUploadIsStoredAndAccepted() throws Exception {
        CompanyServer server = new CompanyServer(0, new File("stubs/server/data"), null);
        server.start();
        try {
            HttpPost post = new HttpPost("http://127.0.0.1:" + server.getPort()
                    + "/frepat/OrdersUpload?siteName=site1&userNo=A001&systemNo=FP&companyNo=1");
            byte[] xml = ("<Root TableName='Orders'>\n<OrderID>7</OrderID>\n"
                    + "<Note1><![CDATA[a & b]]></Note1>\n</Root>").getBytes("UTF-8");
            post.setEntity(new InputStreamEntity(new ByteArrayInputStream(xml), -1));
            String reply = new DefaultHttpClient().execute(post, new BasicResponseHandler()).trim();
            TreeMap attribs = new TreeMap();
            ResponseParser.getInstance().parse(attribs, reply);
            assertEquals("0000", attribs.get("Code"));
            assertTrue(server.getUploads("OrdersUpload").get(0).contains("<OrderID>7</OrderID>"));
        } finally {
            server.stop();
        }
    }
}
