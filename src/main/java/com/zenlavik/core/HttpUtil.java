/*
 * Sends form or JSON POST requests with Apache HttpClient, and reads hardware addresses from the
 * kernel ARP table. postForm wraps postRequest with no token and no JSON body. postRequest builds
 * a new client on each call and shuts its connection manager down before returning, so calls share
 * no connections. Neither method throws: a failure becomes null from the lookup or an empty string
 * from the request.
 */
package com.zenlavik.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {
	private static boolean ready = false;
	private static boolean busy = false;

	/**
	 * Look up the hardware address of the given ip in the system's arp table
	 * 
	 * @param ip
	 *            the ip to look up
	 * @return the hardware address, or null if not found
	 */
	public static String getMacAddressByIp(String ip) {
		// result also holds the line just read, so if the loop runs out without a match, readLine
		// has left it null, which is the not-found return.
		String result = null;
		if (ip != null) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader("/proc/net/arp"));
				while ((result = br.readLine()) != null) {
					// Columns are split on runs of spaces. The IP is column 0 and the hardware
					// address is column 3, so a row needs at least four fields to match.
					String[] temp = result.split(" +");
					if (ip.equals(temp[0]) && temp.length >= 4) {
						result = temp[3];
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			} finally {
				try {
					if (br != null) {
						br.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static String postForm(String urlStr, HashMap params) {
		return postRequest(urlStr, params, null, null);
	}

	public static String postRequest(String urlStr, HashMap params,
			String token, JSONObject objPara) {

		HttpPost httpRequest = new HttpPost(urlStr);
		HttpClient httpclient = null;
		String strResult = "";
		try {
			StringEntity se = null;

			List<NameValuePair> postParams = null;
			if (params != null) {
				// add post parameters
				postParams = new ArrayList<NameValuePair>();
				// Every key and value is cast to String, so a value of any other type throws
				// ClassCastException and the call returns "".
				Set st = params.entrySet();
				for (Iterator i = st.iterator(); i.hasNext();) {
					Map.Entry m = (Map.Entry) i.next();
					postParams.add(new BasicNameValuePair((String) m.getKey(),
							(String) m.getValue()));
				}

				se = new UrlEncodedFormEntity(postParams, "utf-8");
			}

			// add authorize header
			if (token != null) {
				// A JSON body is sent only when a token is also given. It then replaces any form
				// entity built above. Without a token, objPara is ignored.
				if (objPara != null) {
					se = new StringEntity(objPara.toString());
					se.setContentType("application/json");
				}
				httpRequest.setHeader("Authorization", "JWT " + token);
			}

			// set http entity
			httpRequest.setEntity(se);
			httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// The body is read as a string whatever the status code, so callers can't tell an
			// error response from a success by the return value alone.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			// Any failure, including a network error, yields an empty string instead of an
			// exception.
			strResult = "";
		}

		// A failure before the client was made leaves nothing to close.
		if (httpclient != null) {
			httpclient.getConnectionManager().closeExpiredConnections();
			httpclient.getConnectionManager().shutdown();
		}
		return strResult;
	}
}
