// Stand-in for the Getui push SDK: a command result.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
