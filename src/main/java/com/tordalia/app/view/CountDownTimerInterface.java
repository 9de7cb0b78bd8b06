/*
 * Declares a stack-like store of TimerTask objects, with push, pop, peek, empty and clean, plus a
 * settable integer time.
 */
package com.tordalia.app.view;

import java.util.TimerTask;

public interface CountDownTimerInterface {
	
	public void push(TimerTask task);
	
	public TimerTask pop();
	
	public void clean();
	
	public boolean empty();
	
	public TimerTask peek();
	
	public int getTime() ;

	public void setTime(int time) ;

}
