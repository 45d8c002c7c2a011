/*
 * Holds a list of function names and a list of name lists, both read back by position, plus a
 * separately stored count.
 */
package com.ixvorix.stvv.rest.bean;

import android.content.Context;

import java.util.ArrayList;

public class FunctionsWrapperBean {

    private ArrayList<String> functionNames 		= new ArrayList<String>();
    private ArrayList<ArrayList<String>> functions 	= new ArrayList<ArrayList<String>>();
    /**
     * Only setCount changes this value, and it is not kept in step with either list's size.
     */
    private int count 		= 0;
    
    public ArrayList<String> getFunctionNames() {
		return functionNames;
	}

	public void setFunctionNames(ArrayList<String> functionNames) {
		this.functionNames = functionNames;
	}

	public ArrayList<ArrayList<String>> getFunctions() {
		return functions;
	}

	public void setFunctions(ArrayList<ArrayList<String>> functions) {
		this.functions = functions;
	}
	
	public void setCount(int count)
	{
		this.count = count;
	}
	
	public int getCount()
	{
		return this.count;
	}

	/**
	 * Returns a new empty list when functions is null or index is at or past its size, as with
	 * index 3 on two groups. A negative index passes the check, and get then throws.
	 */
	public ArrayList<String> getFunctionByIndex(int index)
	{
		ArrayList<String> listFunctions = new  ArrayList<String>();
		
		if(this.functions !=null && index<functions.size())
			listFunctions = this.functions.get(index);
		
		return listFunctions;
	}

	public String getFunctionNameByIndex(Context mContext,int index)
	{
		String functionName = "";
		
		if(this.functionNames !=null && index<functionNames.size())
			functionName = this.functionNames.get(index);
		
		return functionName;
	}

}
