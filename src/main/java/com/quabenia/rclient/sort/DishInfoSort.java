/*
 * Sorts a list of DishInfo in place with Collections.sort. sortByCode orders the list by its code
 * string.
 */
package com.quabenia.rclient.sort;

import com.quabenia.rclient.bean.DishInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DishInfoSort {  
	
	 Comparator<DishInfo> StudentComparatorByScore = new Comparator<DishInfo>() {  
	     @Override  
	     public int compare(DishInfo lhs, DishInfo rhs) {  
	         return -1;
	     }  
	    };  
	    
    /**
     * Compares codes as strings, so the order goes by characters, not by number: "10" sorts before
     * "9". Collections.sort is stable, so dishes with equal codes keep their order.
     */
    Comparator<DishInfo> dishComparatorByCode = new Comparator<DishInfo>() {  
        @Override  
        public int compare(DishInfo lhs, DishInfo rhs) {  
            System.out.println("lhs.getCode().compareTo(rhs.getCode()):"+lhs.getCode().compareTo(rhs.getCode()));
        	return lhs.getCode().compareTo(rhs.getCode());  
        }  
       };  
   
   
 
    public void sortByCode(ArrayList<DishInfo> dishes) {  
    	
        Collections.sort(dishes,dishComparatorByCode);  
     }  
  
    public void sortByScore(ArrayList<DishInfo> dishes) {  
       
        Collections.sort(dishes,StudentComparatorByScore);  
    } 
     
 
}
