/*
 * Unchecked exception for a cancelled task, so callers need not declare it; each constructor
 * passes its message and cause straight to RuntimeException.
 */
package com.tordalia.app.map;

public class TaskCanceledException extends RuntimeException{
	private static final long serialVersionUID = -851226480904538252L;

	public TaskCanceledException(){
	}
	
	public TaskCanceledException(String msg,Throwable e){
		super(msg, e);
	}
	
	public TaskCanceledException(String msg){
		super(msg);
	}
	
	public TaskCanceledException(Throwable throwable){
		super(throwable);
	}
}
