/*
 * Stand-in for the wandroid traceroute library (com.wandroid:traceroute), written from the app's
 * calls.
 */
package com.wandroid.traceroute

/**
 * The end of one trace: [code] is 0 when the destination answered and non-zero otherwise;
 * [message] holds the hop lines written so far, or the reason the trace could not run.
 */
class TraceRouteResult(val code: Int, val message: String)
