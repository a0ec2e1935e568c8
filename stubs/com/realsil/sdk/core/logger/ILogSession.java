// Stand-in for the Realtek SDK logger: a log session that messages can go to.
package com.realsil.sdk.core.logger;

public interface ILogSession {
    void log(String msg);
}
