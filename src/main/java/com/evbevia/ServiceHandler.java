package com.evbevia;

// SKELETON (issue 5 fills it)
public class ServiceHandler {
	public String makeServiceCall(String url, int method) {
		return null;
	}
}
