/*
 * Static helpers that send one HTTP request to a URL and turn the JSON reply into an org.json
 * object. Each method builds its own DefaultHttpClient with a connection timeout, adds headers and
 * an optional JSON body, and executes the request. The reading methods then pass the body through
 * readStream before parsing it. No method checks the status code, so any reply whose body parses
 * is returned, while a missing body or unparseable text gives null. Only getJsonQuietly turns
 * network errors into null; the others let IOException reach the caller.
 */
package br.com.quaveren.tokecompre.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHttpClient {
	
	/**
	 * In milliseconds, and applied only as the connection timeout. No socket read timeout is set,
	 * so a server that accepts the connection and then stalls is not bounded by it.
	 */
	private static int timeout = 15000;
	
	/**
	 * Returns the raw response unread, so reading and closing its entity is left to the caller.
	 */
	public static HttpResponse postJson(String url, JSONObject jsonObject) throws ClientProtocolException, IOException{
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url);
		// The body is encoded as UTF-8, and the JSON content type is set both on the entity and as
		// a request header.
		StringEntity stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");  
		stringEntity.setContentType("application/json");
	    httpPost.setEntity(stringEntity); 
	    httpPost.setHeader("Content-type", "application/json");
	    return httpclient.execute(httpPost);
	}
		
	/**
	 * Sends a POST with no body; null is returned when there is no entity or the body is not a
	 * JSON object.
	 */
	public static JSONObject postForJson(String url) throws IOException{
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("accept", "application/json");
		JSONObject json = null;
		try {
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity entity = response.getEntity();
		    if (entity != null) {
		    	InputStream instream = entity.getContent();
		        String result = readStream(instream);
		        json = new JSONObject(result);
		        instream.close();
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static JSONObject postJsonUnescaped(String url, JSONObject jsonObject) throws IOException{
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url);
		// Each backslash-slash pair in the serialized text becomes a plain slash, inside or
		// outside strings; for example, {"u":"a\/b"} is sent as {"u":"a/b"}.
		StringEntity stringEntity = new StringEntity(jsonObject.toString().replace("\\/", "/"), "UTF-8");  
		stringEntity.setContentType("application/json");
	    httpPost.setEntity(stringEntity); 
	    httpPost.addHeader("accept", "application/json");
	    JSONObject json = null;
		try {
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity entity = response.getEntity();
		    if (entity != null) {
		    	InputStream instream = entity.getContent();
		        String result = readStream(instream);
		        json = new JSONObject(result);
		        instream.close();
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends the DELETE and discards the response; only network failures reach the caller, as
	 * IOException.
	 */
	public static void deleteResource(String url) throws IOException{
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpDelete httpDelete = new HttpDelete(url);
		httpDelete.addHeader("accept", "application/json");
		httpclient.execute(httpDelete);
	}
	
	/**
	 * Same as postForJson but with a GET; network errors propagate while parse errors yield null.
	 */
	public static JSONObject fetchJson(String url) throws IOException{
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("accept", "application/json");
		JSONObject json = null;
		try {
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();
		    if (entity != null) {
		    	InputStream instream = entity.getContent();
		        String result = readStream(instream);
		        json = new JSONObject(result);
		        instream.close();
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static JSONObject getJsonWithHeaders(String url, Map<String,String> headers) throws IOException{
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		// Headers come only from the map, so no accept header is sent unless the caller includes
		// one.
		Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> header = iterator.next();
			httpGet.addHeader(header.getKey().toString(), header.getValue().toString());
		}
		// Stays null when there is no entity or the body fails to parse; an IOException from
		// execute still propagates.
		JSONObject json = null;
		try {
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();
		    if (entity != null) {
		    	InputStream instream = entity.getContent();
		        String result = readStream(instream);
		        json = new JSONObject(result);
		        instream.close();
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Like fetchJson, but protocol and I/O failures are printed and yield null, so callers cannot
	 * tell a network error from an empty or malformed reply.
	 */
	public static JSONObject getJsonQuietly(String url){
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("accept", "application/json");
		JSONObject json = null;
		
		try {
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();
		    if (entity != null) {
		    	InputStream instream = entity.getContent();
		        String result = readStream(instream);
		        json = new JSONObject(result);
		        instream.close();
	        }
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Parses the body as a JSON array, so a body holding an object fails parsing and gives null.
	 */
	public static JSONArray getJsonArray(String url) throws IOException{
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("accept", "application/json");
		JSONArray json = null;
		try {
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();
		    if (entity != null) {
		    	InputStream instream = entity.getContent();
		        String result = readStream(instream);
		        json = new JSONArray(result);
		        instream.close();
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Reads the whole stream as text in the platform default charset, appending a newline after
	 * each line, and closes the stream before returning. A read error is printed, and the text
	 * read so far is returned.
	 */
	private static String readStream(final InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}	
}
