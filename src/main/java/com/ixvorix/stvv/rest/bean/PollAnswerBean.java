/*
 * Builds one poll answer by hand from an `org.json` `JSONObject`. It reads an id, the answer text
 * and an optional vote percentage, and logs any parse failure instead of throwing it.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PollAnswerBean {

	private int answer_id;
	private String answer;
	// Share of the votes this answer received, in percent
	private double votesPercent;


	public PollAnswerBean(JSONObject e) {
		this.answer_id = 0;
		this.answer = null;
		this.votesPercent = 0;

		// The keys are read in order, and the first `JSONException` stops the rest. A missing
		// "answer_id" therefore also leaves `answer` null and the percentage 0. Only
		// "votes_percent" is checked with `has` first, so its absence is not an error.
		try {
			setAnswer_id(e.getInt("answer_id"));
			setAnswer(e.getString("answer"));
			if(e.has("votes_percent")) {
				setVotesPercent(e.getDouble("votes_percent"));
			}
		} catch (NumberFormatException ex) {
			Log.e("SC_DB", "PollAnswerBean: " + ex.getMessage());
		} catch (JSONException ex) {
			Log.e("SC_DB", "PollAnswerBean: " + ex.getMessage());
		}

	}

	public int getAnswer_id() {
		return answer_id;
	}

	public void setAnswer_id(int answer_id) {
		this.answer_id = answer_id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public double getVotesPercent() {
		return votesPercent;
	}

	public void setVotesPercent(double votesPercent) {
		this.votesPercent = votesPercent;
	}
}
