/*
 * Immutable totals for walking, running and cycling time plus steps. Its space-separated text form
 * is written by toString and read back by the string constructor.
 */
package com.lanreza.ui.view.data;

public class StatusData {
	public final int walkingTime;
	public final int runningTime;
	public final int bikeTime;
	public final int steps;

	public StatusData(int walkingTime, int runningTime, int bikeTime,
			int steps) {
		this.walkingTime = walkingTime;
		this.runningTime = runningTime;
		this.bikeTime = bikeTime;
		this.steps = steps;
	}
	
	public StatusData(String dataString) {
		// Fewer than four tokens gives all zeros and extra tokens are ignored. A non-numeric or
		// empty token, such as one produced by doubled spaces, makes parseInt throw
		// NumberFormatException.
		String[] token = dataString.split(" ");
		if (token.length < 4) {
			this.walkingTime = 0;
			this.runningTime = 0;
			this.bikeTime = 0;
			this.steps = 0;
		} else {
			this.walkingTime = Integer.parseInt(token[0]);
			this.runningTime = Integer.parseInt(token[1]);
			this.bikeTime = Integer.parseInt(token[2]);
			this.steps = Integer.parseInt(token[3]);
		}
	}

	@Override
	public String toString() {
		String returnString = walkingTime + " " + runningTime
					+ " " + bikeTime + " " + steps;
		return returnString;
	}
}
