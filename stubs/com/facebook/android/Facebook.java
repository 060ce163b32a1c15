// Stand-in for the Facebook SDK: signs in locally and sends nothing; requests are logged and kept.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** Every request made, as "METHOD path key=value ...", byte arrays as their size. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	String accessToken;
	long accessExpires;

	public Facebook(String appId) {
	}

	/**
	 * Completes at once with a fixed one-hour token, whereas the SDK first shows its sign-in
	 * dialog.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = "local-token";
		accessExpires = System.currentTimeMillis() + 3600 * 1000L;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putLong("access_expires", accessExpires);
		listener.onComplete(values);
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void logout(Context context) {
		accessToken = null;
		accessExpires = 0;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/**
	 * Sends nothing, unlike the SDK, which calls the Graph API. It only records the request and
	 * returns a made-up id.
	 */
	public String request(String graphPath, Bundle params, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		StringBuilder sb = new StringBuilder(httpMethod + " " + graphPath);
		for (String key : new TreeSet<String>(params.keySet())) {
			Object value = params.get(key);
			if (value instanceof byte[])
				value = ((byte[]) value).length + " bytes";
			sb.append(" " + key + "=" + value);
		}
		Log.i("Facebook", sb.toString());
		requests.add(sb.toString());
		return "{\"id\":\"" + requests.size() + "\"}";
	}
}
