/*
 * Keeps a list of web service URLs parsed from a semicolon-separated string and points at one of
 * them. Marking the current URL unreachable moves round-robin to the next one, and reset returns
 * to the first.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import de.obvitix.mobile.android.spedionapp.service.communication.fallback.IWebserviceUrlChooser;

import java.util.ArrayList;

public class WebserviceUrlChooser implements IWebserviceUrlChooser {

    private final ArrayList<String> urls;

    private final String urlDefinitionString;

    private int currentUrlIndex = 0;

    protected WebserviceUrlChooser(String urlDefinitionStr) {
        this.urls = splitUrls(urlDefinitionStr);
        this.urlDefinitionString = urlDefinitionStr;
    }

    private ArrayList<String> splitUrls(String urlDefinitionStr) {
        ArrayList<String> v = new ArrayList<String>();
        // Splits on ';' without trimming; "a;b;c" yields three URLs in that order.
        String[] splittedp = urlDefinitionStr.split(";");
        for (String string : splittedp) {
            v.add(string);
        }
        return v;
    }

    @Override
    public String getUrl() {
        return urls.get(currentUrlIndex);
    }

    @Override
    public int nrOfAvailableUrls() {
        return urls.size();
    }

    @Override
    public void setCurrentUrlIsNotReachable() {
        // Wraps around using modulo: with three URLs the index goes 0, 1, 2, 0.
        int nextIndex = (currentUrlIndex + 1) % urls.size();
        currentUrlIndex = nextIndex;
    }

    protected String getUrlDefinitionString() {
        return urlDefinitionString;
    }

    @Override
    public int nOfRetries() {
        // Always reports a single retry.
        return 1;
    }

    @Override
    public void reset() {
        currentUrlIndex = 0;
    }

}
