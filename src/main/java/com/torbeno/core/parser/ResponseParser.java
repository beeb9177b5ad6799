package com.torbeno.core.parser;

import java.io.IOException;
import java.util.Map;

/**
 * Reads a company server reply "CODE[:message]" or "CODE[-message]"; the code is the first four
 * characters, "0000" meaning success.
 */
public class ResponseParser {

    private String code;
    private String message;

    public ResponseParser() {
    }

    public static ResponseParser getInstance() {
        return new ResponseParser();
    }

    /**
     * @return false when the reply is too short to hold a code.
     */
    public boolean parse(String response) {
        if (response == null || response.trim().length() < 4) {
            return false;
        }
        String text = response.trim();
        code = text.substring(0, 4);
        message = text.length() > 4 ? text.substring(5) : "";
        return true;
    }

    /**
     * Puts "Code" and "Message" of the reply into the map.
     */
    public void parse(Map attribs, String response) throws IOException {
        if (!parse(response)) {
            throw new IOException("unreadable reply: " + response);
        }
        attribs.put("Code", code);
        attribs.put("Message", message);
    }

    public String getCode() {
        return code;
    }
}
