/*
 * Carries the id returned after an electronic fence is created.
 */
package com.tordalia.app.bean;

public class CreateEfenceBean extends OFBaseBean{
	
	public Detail detail;
	
	public class Detail{
		public String efenceId;		//返回电子围栏的efenceId
	}

}
