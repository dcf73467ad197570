/*
 * Holds one saved message row: id mirrors the table's key and message its text, and the
 * one-argument constructor leaves id at 0.
 */
package com.dalvavio.hindikeyboard;

public class HistoryEntry {
	int id;
	String message;
	
	public HistoryEntry(){
		
	}
	public int getId(){
		return  this.id;
	}
	
	public String getMessage(){
		return  this.message;
	}
	
		
	
	public void setId(int id){
		this.id = id;
	}
	
	public void setMessage(String msg){
		this.message = msg;
	}
	
		
	
	
	/****** Constructor */
	
	public HistoryEntry(String message){
		
		this.message = message;
		
	}

}
