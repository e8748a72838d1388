/*
 * Pairs a display text with a priority. compareTo looks only at prio, so in sorted sets higher
 * priorities sort last and equal priorities count as the same element.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

public class WebBrowserWarning implements Comparable<WebBrowserWarning> {
    
    public String text;
    public int prio;
    
    public WebBrowserWarning(int prio, String text) {
        this.text = text;
        this.prio = prio;
    }
    
    @Override
    public int compareTo(WebBrowserWarning o) {
        
        if(prio > o.prio) {
            return 1;
        } else if(prio == o.prio) {
            return 0;
        } else {
            return -1;
        }
    }
    
}
