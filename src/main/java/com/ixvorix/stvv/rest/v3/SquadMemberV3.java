/*
 * Read-only member whose fields are mapped from snake_case keys by @SerializedName and marked
 * @Expose. Personal data sits at the top level, and the season numbers sit in the nested Stats
 * object.
 */
package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one squad member of the v3 API with the member's season stats. function may list
 * several function names; a shirt number of 0 means none.
 */
public class SquadMemberV3 {

	/**
	 * Boxed Integer, so an absent id reads as null; unbox it only after a null check.
	 */
	@Expose
	@SerializedName("id")
	private Integer id;
	@Expose
	@SerializedName("first_name")
	private String firstName;
	@Expose
	@SerializedName("last_name")
	private String lastName;
	@Expose
	@SerializedName("person_name")
	private String personName;
	@Expose
	@SerializedName("person_short")
	private String personShort;
	/**
	 * Primitive int, so a missing number and an explicit 0 look the same here.
	 */
	@Expose
	@SerializedName("shirt_number")
	private int shirtNumber;
	/**
	 * Starts as "" rather than null, so string operations on a fresh member do not throw
	 * NullPointerException.
	 */
	@Expose
	@SerializedName("function")
	private String function = "";
	@Expose
	@SerializedName("img")
	private String img;
	@Expose
	@SerializedName("birthdate")
	private String birthdate;
	@Expose
	@SerializedName("nation")
	private String nation;
	@Expose
	@SerializedName("instagram")
	private String instagram;
	@Expose
	@SerializedName("twitter")
	private String twitter;
	/**
	 * Starts as an empty Stats, so getStats() is non-null on a fresh member and every total reads
	 * as 0.
	 */
	@Expose
	@SerializedName("stats")
	private Stats stats = new Stats();

	public Integer getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPersonName() {
		return personName;
	}

	public String getPersonShort() {
		return personShort;
	}

	public int getShirtNumber() {
		return shirtNumber;
	}

	public String getFunction() {
		return function;
	}

	public String getImg() {
		return img;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getNation() {
		return nation;
	}

	public String getInstagram() {
		return instagram;
	}

	public String getTwitter() {
		return twitter;
	}

	public Stats getStats() {
		return stats;
	}

	/**
	 * Season totals of one member.
	 */
	public static class Stats {

		@Expose
		@SerializedName("matches_played")
		private int matchesPlayed;
		/**
		 * An int total whose unit this code does not fix. Dividing it by matchesPlayed gives a
		 * per-match figure, for example 900 / 10 = 90, but that needs a zero check first.
		 */
		@Expose
		@SerializedName("time_played")
		private int timePlayed;
		@Expose
		@SerializedName("goals")
		private int goals;
		@Expose
		@SerializedName("assists")
		private int assists;
		@Expose
		@SerializedName("yellow_cards")
		private int yellowCards;
		@Expose
		@SerializedName("red_cards")
		private int redCards;
		/**
		 * Plain totals like the rest of Stats, defaulting to 0 for every member, including those
		 * who never play in goal.
		 */
		@Expose
		@SerializedName("clean_sheets")
		private int cleanSheets;
		@Expose
		@SerializedName("goals_conceded")
		private int goalsConceded;

		public int getMatchesPlayed() {
			return matchesPlayed;
		}

		public int getTimePlayed() {
			return timePlayed;
		}

		public int getGoals() {
			return goals;
		}

		public int getAssists() {
			return assists;
		}

		public int getYellowCards() {
			return yellowCards;
		}

		public int getRedCards() {
			return redCards;
		}

		public int getCleanSheets() {
			return cleanSheets;
		}

		public int getGoalsConceded() {
			return goalsConceded;
		}
	}

}
