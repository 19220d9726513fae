/*
 * Holds three rank strings and three name strings as parallel fixed-size arrays.
 */
package com.lanreza.ui.view.data;

public class FriendRankData {
	public String[] rank;
	public String[] name;
	public FriendRankData(String rank1, String rank2, String rank3, String name1, String name2, String name3) {
		rank = new String[] {rank1, rank2, rank3};
		name = new String[] {name1, name2, name3};
	}
	
	@Override
	public String toString() {
		// Writes the ranks and then the names, each followed by a comma, e.g. 1,2,3,A,B,C, ending
		// with a trailing comma.
		String returnString = "";
		for (int i = 0; i < 3; i++) {
			returnString += rank[i] + ",";
		}
		for (int i = 0; i < 3; i++) {
			returnString += name[i] +",";
		}
		return returnString;
	}
}
