// Stand-in for the ads library's AdRequest: holds nothing, fetches nothing.
package com.google.ads;

public class AdRequest {

	public void setTesting(boolean testing) {
	}
}
