/*
 * Builds a poll question by hand from an `org.json` `JSONObject`, creating one `PollAnswerBean`
 * per element of "answers". The customer's own answer and a message are read only when "answered"
 * is exactly "Y". Parse errors are logged, and whatever was set before the failure is kept.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollBean {

	private int questionId;
	private String question;
	private String answered;
	private List<PollAnswerBean> answers;
	private PollAnswerBean customerAnswer;
	private String message;

	public PollBean(JSONObject e) {

		this.questionId = 0;
		this.question = null;
		this.answered = null;
		// Starts as an empty list, so the getter returns an empty list rather than null even if
		// parsing fails early.
		this.answers = new ArrayList<PollAnswerBean>();
		this.customerAnswer = null;
		this.message = null;

		// The read order matters. If "question_id", "question" or "answered" is missing, the JSON
		// exception is logged and the loop never runs, so the answers list stays empty.
		try {
			setQuestionId(e.getInt("question_id"));
			setQuestion(e.getString("question"));
			setAnswered(e.getString("answered"));
			JSONArray answerss= e.getJSONArray("answers");
			for (int i = 0; i < answerss.length(); i++) {
				this.answers.add(new PollAnswerBean((JSONObject)answerss.get(i)));
			}
			//set user answer
			if(getAnswered()!=null && getAnswered().equals("Y")){
				setCustomerAnswer(new PollAnswerBean(e.getJSONObject("customer_answer")));
				setMessage(e.getString("message"));
			}
		} catch (NumberFormatException ex) {
			Log.e("SC_DB", "PollBean: " + ex.getMessage());
		} catch (JSONException ex) {
			Log.e("SC_DB", "PollBean: " + ex.getMessage());
		}


	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswered() {
		return answered;
	}

	public void setAnswered(String answered) {
		this.answered = answered;
	}

	public List<PollAnswerBean> getAnswers() {
		return answers;
	}

	public void setAnswers(List<PollAnswerBean> answers) {
		this.answers = answers;
	}

	public PollAnswerBean getCustomerAnswer() {
		return customerAnswer;
	}

	public void setCustomerAnswer(PollAnswerBean customerAnswer) {
		this.customerAnswer = customerAnswer;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
