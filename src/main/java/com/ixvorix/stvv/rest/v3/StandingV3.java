package com.ixvorix.stvv.rest.v3;

/**
 * One standings table of the v3 API (the element of StadiaCacheMain.allStandingsV3). No code reads
 * any of its fields yet, so it declares none.
 */
public class StandingV3 {
}
