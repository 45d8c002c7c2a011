/*
 * Groups names into six fixed lists, one per role category, each exposed through a getter and
 * setter pair.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

/**
 * Deprecated, so the compiler warns wherever it is used.
 */
@Deprecated
public class FunctionsBean {

    /**
     * Each list starts empty, not null, until a setter passes null.
     */
    private ArrayList<String> Keeper 		= new ArrayList<String>();
    private ArrayList<String> Verdediger 	= new ArrayList<String>();
    private ArrayList<String> Middenvelder 	= new ArrayList<String>();
    private ArrayList<String> Aanvaller 	= new ArrayList<String>();
    private ArrayList<String> Trainer 		= new ArrayList<String>();
    private ArrayList<String> Staf 			= new ArrayList<String>();

    public FunctionsBean(){}

	/**
	 * Getters return the stored list itself, so adding to the result changes this bean.
	 */
	public ArrayList<String> getKeeper() {
		return Keeper;
	}

	/**
	 * Setters replace the whole list reference rather than copying its entries.
	 */
	public void setKeeper(ArrayList<String> keeper) {
		Keeper = keeper;
	}

	public ArrayList<String> getVerdediger() {
		return Verdediger;
	}

	public void setVerdediger(ArrayList<String> verdediger) {
		Verdediger = verdediger;
	}

	public ArrayList<String> getMiddenvelder() {
		return Middenvelder;
	}

	public void setMiddenvelder(ArrayList<String> middenvelder) {
		Middenvelder = middenvelder;
	}

	public ArrayList<String> getAanvaller() {
		return Aanvaller;
	}

	public void setAanvaller(ArrayList<String> aanvaller) {
		Aanvaller = aanvaller;
	}

	public ArrayList<String> getTrainer() {
		return Trainer;
	}

	public void setTrainer(ArrayList<String> trainer) {
		Trainer = trainer;
	}

	public ArrayList<String> getStaf() {
		return Staf;
	}

	public void setStaf(ArrayList<String> staf) {
		Staf = staf;
	}


}
