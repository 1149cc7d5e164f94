/*
 * Builds a multipart/form-data request body in memory and passes the server's raw reply through
 * unchanged. getBody gets its content from getParams and getByteData, which subclasses supply by
 * overriding them. It writes each text pair and then each file as its own part between boundary
 * lines, and ends with the closing boundary. getBodyContentType puts the same boundary into the
 * Content-Type header, which is how the server splits the parts.
 */
package com.obvitor.societyproject;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

/**
 * Sends getParams() as text parts and getByteData() as file parts of one multipart/form-data
 * body, and hands the raw NetworkResponse to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Fixed per request object from the current time in milliseconds, so the header and every part
     * of one body share it.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            // Text parts go out first, then files, each in its map's iteration order; with no
            // params and no files the body is only the closing line.
            Map<String, String> params = getParams();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    buildTextPart(dos, entry.getKey(), entry.getValue());
                }
            }

            Map<String, DataPart> data = getByteData();
            if (data != null && data.size() > 0) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    buildDataPart(dos, entry.getValue(), entry.getKey());
                }
            }

            // The closing delimiter adds -- after the boundary; e.g. a single text pair a=b gives
            // --boundary, two header lines, a blank line, b, then --boundary--, each line ended by
            // CRLF.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The default has no file parts; a subclass returns a map from form field name to DataPart.
     */
    protected Map<String, DataPart> getByteData() throws IOException {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    private void buildTextPart(DataOutputStream dataOutputStream, String parameterName, String parameterValue) throws IOException {
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + parameterName + "\"" + lineEnd);
        dataOutputStream.writeBytes("Content-Type: text/plain; charset=" + getParamsEncoding() + lineEnd);
        dataOutputStream.writeBytes(lineEnd);
        // String.valueOf turns a null value into the text "null" rather than failing; the value
        // bytes use getParamsEncoding, which is UTF-8 unless overridden.
        dataOutputStream.write(String.valueOf(parameterValue).getBytes(getParamsEncoding()));
        dataOutputStream.writeBytes(lineEnd);
    }

    private void buildDataPart(DataOutputStream dataOutputStream, DataPart dataFile, String inputName) throws IOException {
        // The MIME type is guessed from the file name's extension, e.g. photo.jpg gives
        // image/jpeg, with application/octet-stream when nothing matches; null content writes an
        // empty part.
        String type = URLConnection.guessContentTypeFromName(String.valueOf(dataFile.getFileName()));
        if (type == null) {
            type = "application/octet-stream";
        }
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + inputName
                + "\"; filename=\"" + dataFile.getFileName() + "\"" + lineEnd);
        dataOutputStream.writeBytes("Content-Type: " + type + lineEnd);
        dataOutputStream.writeBytes(lineEnd);
        if (dataFile.getContent() != null) {
            dataOutputStream.write(dataFile.getContent());
        }
        dataOutputStream.writeBytes(lineEnd);
    }

    public static class DataPart {
        private String fileName;
        private byte[] content;

        public DataPart(String name, byte[] data) {
            fileName = name;
            content = data;
        }

        String getFileName() {
            return fileName;
        }

        byte[] getContent() {
            return content;
        }
    }
}
