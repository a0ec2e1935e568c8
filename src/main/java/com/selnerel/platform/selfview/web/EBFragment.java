/*
 * Mutable event message holding an int event code, an untyped payload and optional address and
 * name; the constructors chain through EBFragment(int), and getEvent and setEvent act on
 * eventType.
 */
package com.selnerel.platform.selfview.web;

public class EBFragment {
	public int eventType;
	public Object data;
	public String address;
	public String name;
	public EBFragment(){
	}

	public EBFragment(int event){
		eventType=event;
	};

	public EBFragment(int event,Object date){
		this(event);
		data=date;
	};
	
	public EBFragment(int event,Object date,String address,String name){
		this(event);
		data=date;
		this.address=address;
		this.name=name;
	};

	public int getEvent() {
		return eventType;
	}

	public void setEvent(int event) {
		eventType = event;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
