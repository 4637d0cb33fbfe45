/*
 * Holds one day's opening hours as a weekday number and up to two time ranges kept as strings.
 * getWeekdaytoString and getOpeningHours turn these into display text. Equality and hashing use
 * only the weekday, so two entries for the same day are treated as the same entry whatever their
 * hours.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;

public class OpeningHours implements Serializable {

    private static final long serialVersionUID = 4076078265816951654L;
    
    /**
     * Times are stored as text rather than parsed. getOpeningHours omits the second range from the
     * display when either of its ends is "00:00".
     */
    private String start_hour1;
    private String end_hour1;
    private String start_hour2;
    private String end_hour2;
    private int weekday;
    /**
     * @return the start_hour1
     */
    public String getStart_hour1() {
        return start_hour1;
    }
    /**
     * @param start_hour1 the start_hour1 to set
     */
    public void setStart_hour1(String start_hour1) {
        this.start_hour1 = start_hour1;
    }
    /**
     * @return the start_hour2
     */
    public String getStart_hour2() {
        return start_hour2;
    }
    /**
     * @param start_hour2 the start_hour2 to set
     */
    public void setStart_hour2(String start_hour2) {
        this.start_hour2 = start_hour2;
    }    
    /**
     * @return the end_hour1
     */
    public String getEnd_hour1() {
        return end_hour1;
    }
    /**
     * @param end_hour1 the end_hour1 to set
     */
    public void setEnd_hour1(String end_hour1) {
        this.end_hour1 = end_hour1;
    }
    /**
     * @return the end_hour2
     */
    public String getEnd_hour2() {
        return end_hour2;
    }
    /**
     * @param end_hour2 the end_hour2 to set
     */
    public void setEnd_hour2(String end_hour2) {
        this.end_hour2 = end_hour2;
    }

    /**
     * @return the weekday
     */
    public int getWeekday() {
        return weekday;
    }

    /**
     * @param weekday the weekday to set
     */
    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }
    
    public String getWeekdaytoString(){
    	
    	String weekdayAux = "";
    	
    	// Maps 0 to Domingo through 6 to Sábado. Any other number falls through every case and
    	// returns an empty string.
    	switch(this.weekday){
    	
    	case 0:
    		weekdayAux =  "Domingo";
    		break;
    	case 1:
    		weekdayAux =  "Segunda";
    		break;
    	case 2:
    		weekdayAux =  "Terça";
    		break;
    	case 3:
    		weekdayAux =  "Quarta";
    		break;
    	case 4:
    		weekdayAux =  "Quinta";
    		break;
    	case 5:
    		weekdayAux =  "Sexta";
    		break;
    	case 6:
    		weekdayAux =  "Sábado";
    		break;
    	}
    	
    	return weekdayAux;
    }
    
    public String getOpeningHours() {
    	StringBuilder builder = new StringBuilder();
    	
    	builder.append(this.start_hour1).append(" ás ").append(this.end_hour1);
    	// The second range is appended only if neither of its ends is "00:00". With 08:00–12:00
    	// and 14:00–18:00 the result is "08:00 ás 12:00 / 14:00 ás 18:00", while a second range of
    	// 14:00–00:00 leaves only the first range. start_hour2 must be non-null here, and so must
    	// end_hour2 unless start_hour2 is "00:00". Null first-range times are appended as "null".
    	if ((!this.start_hour2.equals("00:00")) && (!this.end_hour2.equals("00:00"))) {
    		builder.append(" / ").append(this.start_hour2).append(" ás ").append(this.end_hour2);
    	}
    	
    	return builder.toString();
    }
    

    public OpeningHours() {
        super();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Depends on weekday alone, matching equals, so weekday 2 gives 31 + 2 = 33. In a HashSet,
        // a second entry for the same day with different hours counts as a duplicate and is not
        // added.
        result = prime * result + weekday;
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        OpeningHours other = (OpeningHours) obj;
        if (weekday != other.weekday) {
            return false;
        }
        return true;
    }
 
}
