/*
 * Supplies an InputStream as an HTTP request body, copying it to the connection in a single pass.
 */
package com.torbeno.android.frepat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

class StreamRequestEntity extends AbstractHttpEntity {  
    /** Content stream. */  
    private final InputStream stream;  
  
    final UploadTask uploadTask;
    
    StreamRequestEntity(UploadTask uploadTask, final InputStream stream) {  
        super();  
        this.uploadTask = uploadTask;
        this.stream = stream;  
    }  
  
    @Override  
    public boolean isRepeatable() {  
        // The stream can be read only once, which tells HttpClient it cannot resend this body.
        return false;  
    }  
  
    @Override  
    public long getContentLength() {  
        // -1 reports an unknown length; the body simply ends when the stream does.
        return -1;  
    }  
  
    @Override  
    public InputStream getContent() {  
        throw new UnsupportedOperationException();  
    }  
  
    @Override  
    public boolean isStreaming() {  
        return false;  
    }  
  
    /** 
     * Writes streamed bytes. 
     */  
    @Override  
    public void writeTo(final OutputStream outstream) throws IOException {  
        byte[] buffer = new byte[1024];  
        // Copies 1 KB at a time until read returns -1, then flushes.
        for (int i = stream.read(buffer); i != -1; i = stream  
                .read(buffer)) {  
            outstream.write(buffer, 0, i);  
        }  
        outstream.flush();  
    }  
  
}
