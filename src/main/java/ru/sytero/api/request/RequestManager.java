/*
 * Declares one availability call: String query in, String out, HttpClient or I/O failures thrown.
 */
package ru.sytero.api.request;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public interface RequestManager {

    public String executeAvailabiltyQuery(String query)
            throws ClientProtocolException, IOException;

}
