package com.selnerel.platform.base.http;

/**
 * A network request callback; onFail receives the server status and message.
 */
public interface MyNetBack{
	public void onSuccess(Object bean);
	public boolean onFail(int status, String message);
}
