package com.lanbero.gamesdk.common.beans;

/**
 * The data of the SDK server's answer to a verify code request.
 */
public class ResultData {
    // seconds before another code may be asked for; -1 or below: none given
    public int waitSecond;
    public boolean sendSuccess;
    public String msg;
}
