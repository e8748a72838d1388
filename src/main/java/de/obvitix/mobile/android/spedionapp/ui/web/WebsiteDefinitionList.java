/*
 * Wraps a list of website definitions for Simple XML, with each definition placed inline directly
 * under the root element, and offers a lookup by name. The lookup returns the first entry whose
 * name equals the given one, or null when none matches or the list is absent.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WebsiteDefinitionList", strict = false)
public class WebsiteDefinitionList {
    @ElementList(inline = true, required = false)
    private List<WebsiteDefinition> webSites;

    public WebsiteDefinition getWebsiteWithName(String name) {
        if (this.getWebSites() != null) {
            for (WebsiteDefinition entry : this.getWebSites()) {
                // An entry without a name throws NullPointerException here; a null argument never
                // matches.
                if (entry.getName().equals(name)) {
                    return entry;
                }
            }
        }
        return null;
    }

    public List<WebsiteDefinition> getWebSites() {
        return webSites;
    }

    public void setWebSites(List<WebsiteDefinition> webSites) {
        this.webSites = webSites;
    }

}
