/*
 * Holds plain timestamps recorded during one HTTP call, and its getters derive phase durations by
 * subtracting a start from an end. Setters and getters do not always share a field: setRequestEnd
 * fills requestFinish, which getReadEnd returns, and setReadEnd fills readEnd, which getCallEnd
 * returns. Unset fields stay 0, so a duration whose end was never recorded equals the negative of
 * its start. Nothing enforces that ends come after starts.
 */
package com.hihonor.adsdk.base.network.metrics;

/**
 * Metric Infos
 */
public class NetworkMetrics {

    private long dnsStart;

    private long dnsEnd;

    private long connectStart;

    private long connectEnd;

    private long sslStart;

    private long sslEnd;

    private long requestStart;

    private long responseStart;

    private long responseEnd;

    private long requestEnd;

    // Call start time
    private long callStart;

    // Response stream read end time
    private long readEnd;

    private long waitStart;

    private long waitEnd;

    private long writeStart;

    private long writeEnd;

    // Response first byte time
    private long responseTime;

    // Request finish time
    private long requestFinish;

    public void setDnsStart(long dnsStart) {
        this.dnsStart = dnsStart;
    }

    public void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    public void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    public void setSslEnd(long sslEnd) {
        this.sslEnd = sslEnd;
    }

    public void setSslStart(long sslStart) {
        this.sslStart = sslStart;
    }

    public void setDnsEnd(long dnsEnd) {
        this.dnsEnd = dnsEnd;
    }

    /**
     * Stores the value into requestFinish, not requestEnd. setRequestEndTime is the setter that
     * fills requestEnd.
     */
    public void setRequestEnd(long requestFinishEnd) {
        this.requestFinish = requestFinishEnd;
    }

    public void setResponseStart(long responseStart) {
        this.responseStart = responseStart;
    }

    public void setResponseEnd(long responseEnd) {
        this.responseEnd = responseEnd;
    }

    public void setWaitStart(long waitStart) {
        this.waitStart = waitStart;
    }

    /**
     * Fills waitEnd, which getWaitEnd reads back.
     */
    public void setWaitEndTime(long requestFinishStart) {
        this.waitEnd = requestFinishStart;
    }


    public void setWriteStart(long writeStart) {
        this.writeStart = writeStart;
    }

    public void setWriteEnd(long writeEnd) {
        this.writeEnd = writeEnd;
    }

    /**
     * Fills readEnd, which getCallEnd returns. getReadEnd reads requestFinish instead.
     */
    public void setReadEnd(long callEnd) {
        this.readEnd = callEnd;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setCallStart(long callStart) {
        this.callStart = callStart;
    }

    public void setRequestStart(long requestStart) {
        this.requestStart = requestStart;
    }

    public void setRequestEndTime(long requestEnd) {
        this.requestEnd = requestEnd;
    }


    /**
     * Reading response data
     * @return Response reading time
     */
    public long getReadDuration() {
        // Read time is requestFinish minus responseTime. For example, setResponseTime(300) and
        // setRequestEnd(400) give 100.
        return getReadEnd() - getResponseTime();
    }

    /**
     * Parsing Domain name IP Address
     * @return DNS Analysis Time
     */
    public long getDnsDuration() {
        return getDnsEnd() - getDnsStart();
    }

    public long getConnectEnd() {
        return connectEnd;
    }

    /**
     * Returns requestFinish as set by setRequestEnd, not the readEnd field.
     */
    public long getReadEnd() {
        return requestFinish;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public long getConnectStart() {
        return connectStart;
    }

    public long getDnsEnd() {
        return dnsEnd;
    }

    public long getDnsStart() {
        return dnsStart;
    }

    public long getWriteEnd() {
        return writeEnd;
    }

    public long getWriteStart() {
        return writeStart;
    }

    public long getWaitEnd() {
        return waitEnd;
    }

    public long getWaitStart() {
        return waitStart;
    }

    public long getCallStart() {
        return callStart;
    }

    /**
     * Returns the value passed to setReadEnd.
     */
    public long getCallEnd() {
        return readEnd;
    }

    public long getCallDuration() {
        // For example, setCallStart(50) and setReadEnd(450) give 400.
        return getCallEnd() - getCallStart();
    }

    // Extended Connection Establishment Phase
    public long getConnectDuration() {
        return getConnectEnd() - getConnectStart();
    }

    public long getSslStart() {
        return sslStart;
    }

    public long getSslEnd() {
        return sslEnd;
    }

    public long getSslDuration() {
        return getSslEnd() - getSslStart();
    }

    public long getRequestStart() {
        return requestStart;
    }

    public long getRequestEnd() {
        return requestEnd;
    }

    public long getRequestDuration() {
        // Uses requestEnd from setRequestEndTime, not the value passed to setRequestEnd.
        return getRequestEnd()-getRequestStart();
    }

    public long getResponseStart() {
        return responseStart;
    }

    public long getResponseEnd() {
        return responseEnd;
    }

    public long getResponseDuration(){
        return getResponseEnd()-getResponseStart();
    }

    /**
     * Extended wait phase
     *
     * @return Request to Response phase
     */
    public long getWaitDuration() {
        return getWaitEnd() - getWaitStart();
    }

    /**
     * Extended write phase
     *
     * @return Request write phase
     */
    public long getWriteDuration() {
        return getWriteEnd() - getWriteStart();
    }


    public long getTotalDuration() {
        // Adds only the DNS, read and write phases, leaving out connect, TLS and wait. With DNS
        // from 100 to 130, write from 200 to 205, and read from a responseTime of 300 to a
        // requestFinish of 400, the total is 30 + 5 + 100 = 135.
        return getDnsDuration() + getReadDuration() + getWriteDuration();
    }
}
