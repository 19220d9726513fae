/*
 * Holder for a step count with its type, timestamp and timezone, all set in the constructor.
 */
package com.lanreza.data.social;

public class MySocialStatus{
	float steps;

	int type;
	
	long timestamp;
	
	int timezone;
	
	
	public MySocialStatus(float steps, int type, long timestamp, int timezone){
		this.steps = steps;
		this.type = type;
		this.timestamp = timestamp;
		this.timezone = timezone;
	}
}
