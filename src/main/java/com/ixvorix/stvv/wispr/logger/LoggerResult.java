/*
 * A holder with no setters, built by WISPrLogger, which always fills all three fields and uses
 * empty strings when no URL or message was found.
 */
package com.ixvorix.stvv.wispr.logger;

/**
 * Outcome of a WISPr login: the response code (see WISPrConstants), the log-off URL and the
 * gateway's reply message.
 */
public class LoggerResult {

    private String result;
    private String logOffUrl;
    private String replyMessage;

    public LoggerResult(String result, String logOffUrl, String replyMessage) {
        this.result = result;
        this.logOffUrl = logOffUrl;
        this.replyMessage = replyMessage;
    }

    public String getResult() {
        return result;
    }

    public String getLogOffUrl() {
        return logOffUrl;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    @Override
    public String toString() {
        // Meant for logs; null fields print as "null".
        return "result=" + result + ", logOffUrl=" + logOffUrl + ", replyMessage=" + replyMessage;
    }
}
