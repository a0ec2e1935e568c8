package com.selnerel.platform.base.http;

/**
 * A network request callback; onSuccess receives the reply as T, onFail the server status and
 * message.
 */
public interface MyNetBack<T>{
	public void onSuccess(T bean);
	public boolean onFail(int status, String message);
}
