/*
 * Declares the Retrofit GET endpoints under BASE_URL for the team's fixtures, current match,
 * standings and squad. Every call returns an RxJava Single that emits the whole Retrofit Response,
 * so callers can check the HTTP status as well as the parsed body. Each call takes the API key as
 * a parameter and sends it in the SCAPI-KEY header.
 */
package com.ixvorix.stvv.api;

import com.ixvorix.stvv.rest.v3.CurrentMatchDataV3;
import com.ixvorix.stvv.rest.v3.ScheduleDataV3;
import com.ixvorix.stvv.rest.v3.SquadResponseV3;
import com.ixvorix.stvv.rest.v3.StandingsDataV3;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ApiService {
    String BASE_URL = "https://" + "api" + "" + ".matchfeed.example/";
    String APIKEY = "YOUR_API_KEY";

    @GET("team/fixtures")
    Single<Response<ScheduleDataV3>> getSchedule(@Header("SCAPI-KEY") String scapi_key);

    @GET("team/fixtures/current")
    Single<Response<CurrentMatchDataV3>> getCurrentMatch(@Header("SCAPI-KEY") String scapi_key);

    @GET("team/standings")
    Single<Response<StandingsDataV3>> getStandings(@Header("SCAPI-KEY") String scapi_key);

    @GET("team/squad")
    Single<Response<SquadResponseV3>> getSquad(@Header("SCAPI-KEY") String scapi_key);
}
